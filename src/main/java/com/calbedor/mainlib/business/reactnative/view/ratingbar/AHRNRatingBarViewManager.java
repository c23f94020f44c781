package com.calbedor.mainlib.business.reactnative.view.ratingbar;

import android.widget.RatingBar;

import com.calbedor.mainlib.business.reactnative.base.core.AHBaseSimpleViewManager;
import com.calbedor.mainlib.business.reactnative.view.AHRNViewEvent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * 评分组件: 星数, 分值, 步长, 是否只读. 用户打分时发 onRatingChange {rating}.
 */
public class AHRNRatingBarViewManager extends AHBaseSimpleViewManager<RatingBar> {

    private static final String REACT_CLASS = "AHRNRatingBar";

    public AHRNRatingBarViewManager(ReactInstanceManager instanceManager) {
        super(instanceManager);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected RatingBar createViewInstance(ThemedReactContext reactContext) {
        RatingBar view = new RatingBar(reactContext);
        view.setStepSize(1f);
        view.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    WritableMap event = Arguments.createMap();
                    event.putDouble("rating", rating);
                    AHRNViewEvent.emit(ratingBar, "onRatingChange", event);
                }
            }
        });
        return view;
    }

    @ReactProp(name = "numStars", defaultInt = 5)
    public void setNumStars(RatingBar view, int numStars) {
        float stepSize = view.getStepSize();
        view.setNumStars(numStars);
        view.setStepSize(stepSize);
    }

    @ReactProp(name = "rating", defaultFloat = 0f)
    public void setRating(RatingBar view, float rating) {
        view.setRating(rating);
    }

    @ReactProp(name = "stepSize", defaultFloat = 1f)
    public void setStepSize(RatingBar view, float stepSize) {
        view.setStepSize(stepSize);
    }

    @ReactProp(name = "isIndicator")
    public void setIsIndicator(RatingBar view, boolean isIndicator) {
        view.setIsIndicator(isIndicator);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return AHRNViewEvent.directEvents("onRatingChange");
    }
}
