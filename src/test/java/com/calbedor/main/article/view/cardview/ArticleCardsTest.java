package com.calbedor.main.article.view.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.ahcardviewlib.R;
import com.calbedor.main.article.AHCardViewLibConfig;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.property.view.TagElement;
import com.calbedor.main.article.factory.NewCardEntityFactory;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.AttachedApp;
import com.calbedor.net.core.Await;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.ForwardingDrawable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = AttachedApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleCardsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(AHBaseApplication.class, "sContext", app);
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app);
        }
        AHCardViewLibConfig.sAppScheme = "autospeed://";
    }

    private static TagElement tag(String text, int style, String scheme) {
        TagElement t = new TagElement();
        t.text = text;
        t.styletype = style;
        t.scheme = scheme;
        return t;
    }

    /** The label row shows the tags it is given, with a separator before each later one; a tag's click opens its scheme. */
    @Test
    public void centerLayoutShowsTagsAndRoutesClicks() {
        CardCenterLayoutView view = new CardCenterLayoutView(app);
        assertTrue(view.setData(Arrays.asList(tag("原创", 5, null), tag("车家号", 1, "autospeed://author?id=7"))));
        TextView first = view.findViewById(R.id.card_center_layout_text1);
        TextView second = view.findViewById(R.id.card_center_layout_text2);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.card_center_label_text1).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.card_center_label_text2).getVisibility());
        assertEquals(app.getResources().getColor(R.color.c_b10), second.getCurrentTextColor());

        second.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.getDataString().endsWith("://author?id=7"));

        // a web address opens in the app's inside browser, the X5 one where the A/B test puts the device in group B
        AHABTesting.OnInterruptListener kept = ReflectionHelpers.getField(AHABTesting.get(), "mInterruptListener");
        AHABTesting.get().setOnInterruptListener((variable, version) -> "1005_ENABLE_X5WEBVIEW".equals(variable) ? "B" : version);
        try {
            view.setData(Arrays.asList(tag("看看", 0, "https://m.example/a")));
            first.performClick();
        } finally {
            AHABTesting.get().setOnInterruptListener(kept);
        }
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("://insidebrowserx5?url=https%3A%2F%2Fm.example%2Fa"));
        assertFalse(view.setData(new ArrayList<TagElement>()));
        assertEquals(View.GONE, first.getVisibility());
    }

    /** A voted card parsed from JSON shows each side's count and share; the shares add up to 100. */
    @Test
    public void topicCardShowsVoteResult() throws Exception {
        ArticleCardEntity entity = (ArticleCardEntity) NewCardEntityFactory.parseNewsJson(new JSONObject(
                "{\"data\":{\"cardinfo\":{\"title\":\"选哪个\",\"points\":[{\"type\":0,\"partinnum\":\"1\"},{\"type\":1,\"partinnum\":\"20000\"}]},\"objinfo\":{\"id\":9}}}"));
        NewTopicContractCardView card = new NewTopicContractCardView(app);
        NewTopicContractCardView.TopicContractCardViewHolder holder = card.getViewHolder();
        holder.invalidTopicPkCardView(holder, entity);
        assertEquals("1(0%)", holder.vContractInfoLeft.getText().toString());
        assertEquals("2.0万(100%)", holder.vContractInfoRight.getText().toString());
        assertEquals(View.GONE, holder.vFavorAction.getVisibility());
        assertEquals(View.VISIBLE, holder.vContractView.getVisibility());
        assertEquals(9, entity.data.objinfo.id);
    }

    /** With more than one chat line the ticker rolls the next line in after each pause; one line stays still and shows its user's picture. */
    @Test
    public void hotChatTickerRolls() throws Exception {
        HotChatCardView card = new HotChatCardView(app);
        HotChatCardView.HotChatViewHolderAH holder = card.getViewHolder();
        List<HotChatCardView.ChatEntity> chats = new ArrayList<>(Arrays.asList(
                new HotChatCardView.ChatEntity(null, "A"), new HotChatCardView.ChatEntity(null, "B"),
                new HotChatCardView.ChatEntity(null, "C")));
        holder.setChatContent(chats);
        View layout = card.findViewById(R.id.hot_chat_content_layout);
        assertEquals(2, ((android.view.ViewGroup) layout).getChildCount());
        ShadowLooper.idleMainLooper(1500 + 700, java.util.concurrent.TimeUnit.MILLISECONDS);
        // the line that rolled out now waits below with the next entry, C
        assertEquals("[A, B, C]", texts(chats));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.get().setContentView(card);
        holder.setChatContent(new ArrayList<>(Arrays.asList(new HotChatCardView.ChatEntity("https://img.carportal.example/user/3001.png", "only"))));
        assertEquals(1, ((android.view.ViewGroup) layout).getChildCount());
        assertEquals("only", ((TextView) card.findViewById(R.id.hot_chat_user_content)).getText().toString());
        final ImageView icon = card.findViewById(R.id.hot_chat_user_icon);
        Await.until("the user's picture", () -> holdsBitmap(icon.getDrawable(), 96));
        controller.destroy();
    }

    /** Whether a picture view's drawee layers hold a bitmap of the width (the served picture's). */
    private static boolean holdsBitmap(Drawable d, int width) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap().getWidth() == width;
        }
        for (int i = 0; d instanceof ArrayDrawable && i < ((ArrayDrawable) d).getNumberOfLayers(); i++) {
            if (holdsBitmap(((ArrayDrawable) d).getDrawable(i), width)) {
                return true;
            }
        }
        return d instanceof ForwardingDrawable && holdsBitmap(d.getCurrent(), width);
    }

    private static String texts(List<HotChatCardView.ChatEntity> chats) {
        List<String> out = new ArrayList<>();
        for (HotChatCardView.ChatEntity c : chats) {
            out.add(c.content);
        }
        return out.toString();
    }

    /** Both sides of a car PK get the line count of the longer text, at most 3. */
    @Test
    public void carPkEqualsLineCounts() {
        CarPkCardView card = new CarPkCardView(app);
        CarPkCardView.CarPKCardViewHolder holder = card.getViewHolder();
        holder.vFavorText.setText("短");
        holder.vDisfavorText.setText("这是一段很长很长的车型对比说明文字，会折成好几行，这是一段很长很长的车型对比说明文字，会折成好几行，这是一段很长很长的车型对比说明文字");
        holder.setTextMaxLines();
        assertEquals(3, holder.vFavorText.getMaxLines());
        assertEquals(3, holder.vDisfavorText.getMaxLines());
    }
}
