package com.calbedor.mainlib.business.cardbox.nonoperate.video;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * A card that holds a video player; the player can be swapped for another (continued play moves a
 * playing player between cards and pages).
 */
public interface IVideoCardView {
    AHVideoBizView getVideoView();

    void replaceVideoView(AHVideoBizView videoBizView);
}
