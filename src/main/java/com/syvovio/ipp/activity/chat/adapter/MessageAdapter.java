/*
 * Binds chat messages to list rows, with one row layout for each of the three message types. For
 * each row, convert sets the time label, places the avatar and bubble by send direction, then
 * fills the type-specific content: text, an image sized to fit part of the screen, or an audio
 * duration in seconds. Recycled rows are reset by setting each shared view in both branches. The
 * voice-icon helpers swap the icon background between an animation list and a static icon, and
 * start or stop it.
 */
package com.syvovio.ipp.activity.chat.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chat.constant.MessageType;
import com.syvovio.ipp.activity.chat.model.AudioAttachment;
import com.syvovio.ipp.activity.chat.model.ImageAttachment;
import com.syvovio.ipp.activity.chat.model.Message;

import java.util.List;

public class MessageAdapter extends BaseMultiItemQuickAdapter<Message, BaseViewHolder> {

    private Context mContext;

    int testIndex = 0;

    public MessageAdapter(Context context, List<Message> messages) {
        super(messages);
        mContext = context;

        // Each MessageType value gets its own layout; the switch in convert uses the same three
        // values to fill the row.
        addItemType(MessageType.TEXT, R.layout.msg_item_text);
        addItemType(MessageType.IMAGE, R.layout.msg_item_image);
        addItemType(MessageType.AUDIO, R.layout.msg_item_audio);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // Both branches set the label, so a recycled row never keeps an earlier row's time. The
        // hidden case uses GONE, so the label takes no space.
        if (item.isShowTime()) {
            helper.setVisible(R.id.message_item_time, true);
            helper.setText(R.id.message_item_time, item.getTimeStr());
        } else {
            helper.setGone(R.id.message_item_time, false);
        }
        // Direction is applied before the content so that avatar, bubble background and gravity
        // are always reset for the current message.
        loadHeadPortrait(helper, item.isSend());

        // Taps on the bubble reach the adapter's child-click listener, whatever the message type.
        helper.addOnClickListener(R.id.message_item_content);

        switch (helper.getItemViewType()) {
            case MessageType.TEXT:
                helper.setText(R.id.message_item_text, item.getContent());
                break;
            case MessageType.IMAGE:
                ImageView image = helper.getView(R.id.message_item_content_image);
                // For any other attachment type, nothing is loaded into the view.
                if (item.getAttachment() instanceof ImageAttachment) {
                    ImageAttachment imageAttachment = (ImageAttachment) item.getAttachment();

                    // Each side is capped on its own. On a 1080x1920 screen an 800x600 image gets
                    // a 540x480 box, and centerInside fits the image inside it keeping its aspect
                    // ratio.
                    int maxW = ScreenUtils.getScreenWidth() / 2;
                    int maxH = ScreenUtils.getScreenHeight() / 4;
                    int width = Math.min(imageAttachment.getWidth(), maxW);
                    int height = Math.min(imageAttachment.getHeight(), maxH);

                    Glide.with(mContext).load(imageAttachment.getPath())
                            .apply(new RequestOptions().override(width, height).centerInside())
                            .into(image);
                }
                break;
            case MessageType.AUDIO:
                if (item.getAttachment() instanceof AudioAttachment) {
                    AudioAttachment message = (AudioAttachment) item.getAttachment();

                    // The duration is treated as milliseconds, and integer division drops the
                    // fraction: 23500 shows as 23".
                    helper.setText(R.id.message_item_audio_duration, message.getDuration()/1000 + "\"");
                } else {
                    helper.setText(R.id.message_item_audio_duration, "23" + "\"");
                }

                break;
        }
    }

    /**
     * Sent messages show the right avatar, the send bubble and right gravity; received ones mirror
     * this on the left. Every view is set in both branches.
     */
    private void loadHeadPortrait(BaseViewHolder helper, boolean isSend) {
        if (isSend) {
            helper.setGone(R.id.message_item_portrait_left, false);
            helper.setVisible(R.id.message_item_portrait_right, true);
            loadImage(helper.getView(R.id.message_item_portrait_right), R.drawable.ic_launcher);
            helper.setBackgroundRes(R.id.message_item_content, R.drawable.msg_send);
            setGravity(helper.getView(R.id.message_item_body), Gravity.RIGHT);
        } else {
            helper.setVisible(R.id.message_item_portrait_left, true);
            helper.setGone(R.id.message_item_portrait_right, false);
            loadImage(helper.getView(R.id.message_item_portrait_left), R.drawable.ai_head_portrait);
            helper.setBackgroundRes(R.id.message_item_content, R.drawable.msg_receive);
            setGravity(helper.getView(R.id.message_item_body), Gravity.LEFT);
        }

    }

    /**
     * Only runs if the background is already an AnimationDrawable, as set by initPlayAnim;
     * otherwise it does nothing.
     */
    private void play(final ImageView voiceIcon) {
        Drawable drawable = voiceIcon.getBackground();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * After stopping, the static icon replaces the animation list, so play has no effect until
     * initPlayAnim sets it again.
     */
    private void stop(final ImageView voiceIcon) {
        Drawable drawable = voiceIcon.getBackground();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
            endPlayAnim(voiceIcon);
        }
    }

    /**
     * 初始化动画
     */
    private void initPlayAnim(ImageView voiceIcon) {
        voiceIcon.setBackgroundResource(R.drawable.audio_animation_list_right);
    }

    private void endPlayAnim(ImageView voiceIcon) {
        voiceIcon.setBackgroundResource(R.drawable.audio_animation_list_right_icon);
    }

    /**
     * 加载图片
     */
    public void loadImage(ImageView view, @DrawableRes int resId) {
        // Avatars are cropped to a circle.
        Glide.with(mContext).load(resId)
                .apply(new RequestOptions().clone().circleCrop())
                .into(view);
    }

    /**
     * 设置控件在父容器中的位置
     */
    protected final void setGravity(View view, int gravity) {
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
    }

}
