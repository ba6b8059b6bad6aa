/*
 * Runs a chat screen whose bottom bar switches between typing text and holding a button to record
 * voice, with a panel for picking an album image or sending a fixed text request. Each text, image
 * or audio message is appended to a list shown through MessageAdapter. onCreateView calls init,
 * which binds the views and builds the adapter, and then initListener, whose listeners use them.
 * Every send builds a Message, passes it with the current last message to initTime to decide
 * whether its time label shows, adds it and scrolls to it; image and audio paths then go to
 * upload. The flags isEdit, isMore, isInputEmpty and isSend carry the input bar's state between
 * listeners.
 */
package com.syvovio.ipp.activity.chat;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.base.BaseFragment;
import com.syvovio.ipp.activity.chat.adapter.MessageAdapter;
import com.syvovio.ipp.activity.chat.constant.MessageType;
import com.syvovio.ipp.activity.chat.model.AudioAttachment;
import com.syvovio.ipp.activity.chat.model.Constant;
import com.syvovio.ipp.activity.chat.model.ImageAttachment;
import com.syvovio.ipp.activity.chat.model.Message;
import com.syvovio.ipp.activity.chat.util.AudioPlayer;
import com.syvovio.ipp.activity.chat.util.AudioRecordUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.TimeUtil;

import java.util.ArrayList;

public class ChatFragment extends BaseFragment {

    private final static String TAG = "ChatFragment";

    /**
     * Checked means text mode (edit box visible) and unchecked means voice mode (record button
     * visible); its listener applies the switch.
     */
    private CheckBox mCbLeft;
    private EditText mEtEdit;
    private ImageView mIvVoice, mIvMore, mIvSend;
    private ImageView mIvVoiceLevel;
    private InputMethodManager mInputMethodManager;

    private ConstraintLayout mRecordRoot;

    /**
     * Mirrors whether the edit box is empty so the TextWatcher toggles the send button only when
     * the text changes between empty and non-empty.
     */
    private boolean isInputEmpty = true;
    private boolean isEdit = true;
    /**
     * Whether the more panel should be open; showMore reads it, so callers set it first.
     */
    private boolean isMore = false;

    private LinearLayout mLlMoreRoot;
    private TextView mTvAlbum, mTvCapture;
    private RecyclerView mRecyclerView;

    /**
     * Decides on release whether the recording is sent (true) or cancelled (false); DOWN sets it
     * and each MOVE updates it.
     */
    private boolean isSend = true;

    private MessageAdapter mAdapter;
    AudioRecordUtils mAudioRecordUtils;

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int CHOOSE_PHOTO = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mInputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // init must run before initListener, because the listeners dereference the views and
        // mAdapter that init assigns.
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        init(view);
        initListener();
        return view;
    }

    private void initListener() {
        mCbLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isEdit = isChecked;
                // Text mode shows the send button only if text is already present, since the
                // TextWatcher does not fire on a mode switch.
                if (isEdit) {
                    mEtEdit.setVisibility(View.VISIBLE);
                    mIvVoice.setVisibility(View.GONE);
                    if (!isInputEmpty) {
                        mIvSend.setVisibility(View.VISIBLE);
                    }
                    // Gets focus and displays the keyboard
                    KeyboardUtils.showSoftInput(mEtEdit);
                } else {
                    mEtEdit.setVisibility(View.GONE);
                    mIvVoice.setVisibility(View.VISIBLE);
                    mEtEdit.clearFocus();

                    // showMore here runs with isMore false, so it calls showSoftInput; the
                    // hideSoftInput after it runs last, so the keyboard ends up hidden in voice
                    // mode.
                    if (isMore) {
                        isMore = false;
                        showMore();
                    }

                    if (!isInputEmpty) {
                        mIvSend.setVisibility(View.GONE);
                    }
                    // hide the keyboard
                    KeyboardUtils.hideSoftInput(mEtEdit);
                }
            }
        });

        mEtEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only on a change of state: typing "a" into an empty box sets the flag false
                // and shows send, more letters do nothing, and deleting back to "" sets it true
                // and hides send.
                if (isInputEmpty && !TextUtils.isEmpty(s)) {
                    isInputEmpty = false;
                    // show send button
                    mIvSend.setVisibility(View.VISIBLE);
                } else if (!isInputEmpty && TextUtils.isEmpty(s)) {
                    isInputEmpty = true;
                    // hide send button
                    mIvSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the edit box closes an open panel, and showMore then brings the keyboard
                // back.
                if (isMore) {
                    isMore = false;
                    showMore();
                }
            }
        });

        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked(true) fires the checkbox listener at once, which shows the keyboard;
                // toggling isMore to true afterwards lets showMore hide it again while the panel
                // opens.
                if (!mCbLeft.isChecked()) {
                    mCbLeft.setChecked(true);
                }

                isMore = !isMore;
                showMore();
            }
        });

        mIvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before clearing; setText("") triggers the TextWatcher, which
                // sets isInputEmpty to true and hides the send button.
                sendMessage(mEtEdit.getText().toString());
                mEtEdit.setText("");
            }
        });

        mIvVoice.setClickable(true);
        mAudioRecordUtils = new AudioRecordUtils();
        // onUpdate casts the level value to int and uses it as the indicator drawable's level, so
        // 45.7 becomes level 45; onStop hands the recorded file and its duration to sendAudio.
        mAudioRecordUtils.setOnAudioStatusUpdateListener(new AudioRecordUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                LogUtils.i(TAG, "db:" + db + "   ---   time:" + time);
                mIvVoiceLevel.getDrawable().setLevel((int) db);
            }

            @Override
            public void onStop(String filePath, long audioTimeLong) {
                LogUtils.i(TAG, "filePath:" + filePath);
                sendAudio(filePath, audioTimeLong);
            }
        });
        // Returning true for every event, including DOWN, keeps the MOVE, UP and CANCEL events of
        // the gesture coming to this listener.
        mIvVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 更改为按下时的背景图片
                        mIvVoice.setPressed(true);
                        isSend = true;
                        // Recording starts and the overlay appears on touch; both end on UP or
                        // CANCEL.
                        mAudioRecordUtils.startRecord();
                        mRecordRoot.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each move re-evaluates isSend from the finger position, so only the last
                        // position before release decides.
                        isCancelled(v, event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 改变为抬起时的图片
                        mIvVoice.setPressed(false);
                        mRecordRoot.setVisibility(View.GONE);
                        // isSend keeps the value from the last MOVE. A press with no movement uses
                        // true, which DOWN sets.
                        if (isSend) {
                            mAudioRecordUtils.stopRecord();
                            ToastUtils.showShort("发送中...");
                        } else {
                            mAudioRecordUtils.cancelRecord();
                            ToastUtils.showShort("已取消");
                        }
                        break;
                }
                return true;
            }
        });

        mTvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFromAlbum();
            }
        });

        mTvCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out as an ordinary text message through the same path as typed
                // text.
                sendMessage("请求截图");

            }
        });

    }

    private void selectFromAlbum() {
        Intent choiceFromAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        choiceFromAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(choiceFromAlbumIntent, CHOOSE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes fall through to the super call without sending
        // anything.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_PHOTO) {
                if (Build.VERSION.SDK_INT >= 19) {
                    // 4.4及以上系统使用这个方法处理图片
                    handleImageOnKitKat(data);
                } else {
                    // 4.4以下系统使用这个方法处理图片
                    handleImageBeforeKitKat(data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the image when a path was found; a null path from any failed lookup only shows a
     * toast.
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {
            sendImage(imagePath);
        } else {
            ToastUtils.showShort("failed to get image");
        }
    }

    @RequiresApi(api = 19)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        Log.d("TAG", "handleImageOnKitKat: uri is " + uri);
        // A picked item is resolved to a file path in one of four ways; a document from any other
        // authority, or any other scheme, leaves imagePath null.
        if (DocumentsContract.isDocumentUri(getActivity(), uri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:number, so "image:42" gives id "42" and
                // the selection _id=42 against external images.
                String id = docId.split(":")[1];
                // 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Download document ids are parsed as a long and appended to the public downloads
                // content URI. A non-numeric id leaves imagePath null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    Log.d("TAG", "handleImageOnKitKat: non-numeric download id " + docId);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        displayImage(imagePath);
    }

    /**
     * The picked URI is queried directly as content, with no document handling.
     */
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }

    /**
     * Returns the DATA column of the first row. It returns null when the query gives no cursor or
     * no rows or no DATA column. The cursor is closed whenever one is returned.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // A null projection returns all columns, so the DATA column is looked up by name below.
        Cursor cursor = getActivity().getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }


    /**
     * getY is relative to the view's top edge: a finger at y = 30 keeps isSend true, while y = -20
     * (dragged above the button) or exactly 0 sets it false, so releasing there cancels.
     */
    private void isCancelled(View view, MotionEvent event) {

        if (event.getY() > 0) {
            isSend = true;

        } else {
            isSend = false;
        }
    }

    // send message
    private void sendMessage(String content) {
        // type 1: text
        Message sendingMessage = new Message(MessageType.TEXT, System.currentTimeMillis(), content);
        // Marks the message as outgoing, the same flag sendAudio and sendImage set.
        sendingMessage.setSend(true);

        // This holds at most the current last message and the new one, so initTime compares only
        // this pair. If the adapter is empty, the new message is first and always shows its time.
        // The earlier message keeps its showTime flag and time string.
        ArrayList<Message> lastTempMessages = new ArrayList<>(2);
        if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
            lastTempMessages.add(mAdapter.getData().get(mAdapter.getData().size() - 1));
        }
        lastTempMessages.add(sendingMessage);
        initTime(lastTempMessages);
        lastTempMessages.clear();
        // The add comes after initTime on purpose: with an empty adapter the new message is not
        // yet contained, so initTime shows its time; added earlier, its time would stay hidden.
        mAdapter.addData(sendingMessage);
        // After addData the count includes the new message, so with four items before, this
        // scrolls to index 4.
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

    }

    // send audio
    private void sendAudio(String filePath, long audioTimeLong) {
        // type 3: audio
        Message sendingMessage = new Message(MessageType.AUDIO, System.currentTimeMillis(), "");
        sendingMessage.setSend(true);

        // The attachment records the duration and path passed from the recorder's onStop, with the
        // extension fixed as amr.
        AudioAttachment audioAttachment = new AudioAttachment();
        audioAttachment.setDuration(audioTimeLong);
        audioAttachment.setExtension("amr");
        audioAttachment.setPath(filePath);
        sendingMessage.setAttachment(audioAttachment);

        // The same pair-based time stamping as sendMessage: only the previous last message and
        // this one are compared.
        ArrayList<Message> lastTempMessages = new ArrayList<>(2);
        if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
            lastTempMessages.add(mAdapter.getData().get(mAdapter.getData().size() - 1));
        }
        lastTempMessages.add(sendingMessage);
        initTime(lastTempMessages);
        lastTempMessages.clear();
        mAdapter.addData(sendingMessage);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

        // The upload starts after the message is already in the list.
        upload(filePath);
    }

    private void upload(String filePath) {
        // Hands the file to AIController under the upload event, passing the same fixed string in
        // both positions where NimTestActivity passes its userid.
        AIController.getInstance().uploadFile(AIEvent.UPLOAD_FILE, "0123456789abcdef", "0123456789abcdef", filePath);
    }

    // send image
    private void sendImage(String imagePath) {
        // type 2: image
        Message sendingMessage = new Message(MessageType.IMAGE, System.currentTimeMillis(), "");
        sendingMessage.setSend(true);
        ImageAttachment imageAttachment = new ImageAttachment();
        imageAttachment.setPath(imagePath);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile reads only the size and fills outWidth and outHeight
        // without building the bitmap; those sizes go into the attachment.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opt);
        imageAttachment.setHeight(opt.outHeight);
        imageAttachment.setWidth(opt.outWidth);

        sendingMessage.setAttachment(imageAttachment);

        ArrayList<Message> lastTempMessages = new ArrayList<>(2);
        if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
            lastTempMessages.add(mAdapter.getData().get(mAdapter.getData().size() - 1));
        }
        lastTempMessages.add(sendingMessage);
        initTime(lastTempMessages);
        lastTempMessages.clear();
        mAdapter.addData(sendingMessage);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);

        // Like sendAudio, the upload runs once the message is already shown.
        upload(imagePath);
    }

    /**
     * Counts up-fetch requests; startUpFetch dates each inserted message further back by it and
     * turns up-fetch off after it passes 5.
     */
    private int mCount;

    /**
     * Applies isMore: opening shows the panel, hides the keyboard and clears focus; closing hides
     * the panel and shows the keyboard.
     */
    private void showMore() {
        if (isMore) {
            mLlMoreRoot.setVisibility(View.VISIBLE);
            // hide the keyboard
            KeyboardUtils.hideSoftInput(mEtEdit);
            mEtEdit.clearFocus();

        } else {
            mLlMoreRoot.setVisibility(View.GONE);
            // Gets focus and displays the keyboard
            KeyboardUtils.showSoftInput(mEtEdit);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mEtEdit.clearFocus();
    }


    private void init(View view) {
        mCbLeft = (CheckBox) view.findViewById(R.id.chat_bottom_cb_left);

        mEtEdit = (EditText) view.findViewById(R.id.chat_bottom_edit);
        mIvVoice = (ImageView) view.findViewById(R.id.chat_bottom_iv_voice);
        mIvMore = (ImageView) view.findViewById(R.id.chat_bottom_iv_more);
        mIvSend = (ImageView) view.findViewById(R.id.chat_bottom_iv_send);

        // More
        mLlMoreRoot = (LinearLayout) view.findViewById(R.id.chat_bottom_more_root);
        mTvAlbum = (TextView) view.findViewById(R.id.chat_album);
        mTvCapture = (TextView) view.findViewById(R.id.chat_capture);

        // Record Voice
        mRecordRoot = (ConstraintLayout) view.findViewById(R.id.record_voice_root);
        mIvVoiceLevel = (ImageView) view.findViewById(R.id.record_voice_iv_level);


        // RecyclerView
        mRecyclerView = (RecyclerView) view.findViewById(R.id.messageListView);
        // A vertical LinearLayoutManager is needed because doScrollToBottom casts the layout
        // manager to that type.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        long currentTime = System.currentTimeMillis();
        Message message1 = new Message(MessageType.TEXT, currentTime - 90 * 24 * 60 * 60 * 1000L, "第一条消息");
        Message message2 = new Message(MessageType.TEXT, currentTime - 8 * 24 * 60 * 60 * 1000L, "第二条消息");
        Message message3 = new Message(MessageType.TEXT, currentTime - 8 * 24 * 60 * 60 * 1000L + 2 * 60 * 1000L, "第三条消息第三条消息第三条消息第三条消息第三条消息第三条消息");
        Message message4 = new Message(MessageType.TEXT, currentTime - 2 * 24 * 60 * 60 * 1000L, "第四条消息第四条消息第四条消息第四条消息第四条消息第四条消息第四条消息");
        Message message5 = new Message(MessageType.IMAGE, currentTime - 3 * 60 * 60 * 1000, "");
        Message message6 = new Message(MessageType.IMAGE, currentTime - 3 * 60 * 1000, "");
        Message message7 = new Message(MessageType.AUDIO, currentTime, "");
        message1.setSend(true);
        message3.setSend(true);
        message5.setSend(true);
        message7.setSend(true);

        // The adapter starts from this empty list; all messages shown later arrive through
        // addData.
        ArrayList<Message> data = new ArrayList<>();
        mAdapter = new MessageAdapter(getActivity(), data);
        mRecyclerView.setAdapter(mAdapter);
        // A child click looks up the message at that position; image messages open
        // PhotoViewActivity with the attachment object as a Parcelable extra, and audio messages
        // toggle playback of their file.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.i(TAG, "setOnItemChildClickListener");
                Message imageMessage = (Message) adapter.getData().get(position);
                switch (imageMessage.getItemType()) {
                    case MessageType.IMAGE: // image
                        startActivity(new Intent(getActivity(), PhotoViewActivity.class)
                                .putExtra(PhotoViewActivity.KEY_IMAGE_PATH, imageMessage.getAttachment()));
                        break;
                    case MessageType.AUDIO: // audio
                        if (imageMessage.getAttachment() instanceof AudioAttachment) {
                            AudioAttachment audioAttachment = (AudioAttachment) imageMessage.getAttachment();
                            // If the player reports this attachment's path as playing, the tap
                            // stops it; any other tap starts this file. The animation view is
                            // searched inside the clicked child view.
                            if (AudioPlayer.getInstance().isPlaying(audioAttachment.getPath())) {
                                ImageView animationView = (ImageView) view.findViewById(R.id.message_item_audio_playing_animation);
                                stopAudio(animationView);
                            } else {
                                ImageView animationView = (ImageView) view.findViewById(R.id.message_item_audio_playing_animation);
                                playAudio(animationView, audioAttachment);
                            }
                        }
                        break;
                }
            }
        });
        // A plain item click only logs.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.i(TAG, "onItemClick");
            }
        });

        // The scroll is posted with a 100 ms delay, so it runs later on the UI thread rather than
        // now.
        scrollToBottom();

        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {


            }
        }, 200);

        // 上拉监听
        mAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // 触发上拉监听时尽快返回，组件内部会自动做“正在上拉”的状态响应
                startUpFetch();
            }
        });

    }

    /**
     * The animation-list background is set first and started only if it inflated as an
     * AnimationDrawable; when playback completes, stopAudio stops the animation and restores the
     * static icon.
     */
    private void playAudio(final ImageView animationView, AudioAttachment audioAttachment) {
        animationView.setBackgroundResource(R.drawable.audio_animation_list_right);
        if (animationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) animationView.getBackground();
            animationDrawable.start();
        }
        AudioPlayer.getInstance().play(audioAttachment.getPath(), new AudioPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                stopAudio(animationView);
            }
        });
    }

    /**
     * The animation must be stopped before the background is replaced, because the running
     * drawable cannot be reached from the view afterwards. The player is stopped on both a tap and
     * completion.
     */
    private void stopAudio(ImageView animationView) {
        if (animationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) animationView.getBackground();
            animationDrawable.stop();
        }
        animationView.setBackgroundResource(R.drawable.audio_animation_list_right_icon);
        AudioPlayer.getInstance().stop();
    }

    private void startUpFetch() {
        ToastUtils.showShort("start fetch...");
        // mCount is incremented before the delayed runnable, so the runnable reads the already
        // incremented value.
        mCount++;
        mAdapter.setUpFetching(true);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The L suffixes keep the product in long: with mCount 1 the offset is 4 × 30 days
                // = 10,368,000,000 ms, beyond int range.
                Message refreshMessage = new Message(MessageType.TEXT, System.currentTimeMillis() - (mCount + 3L) * 30L * 24L * 60L * 60L * 1000L, "历史消息消息");
                // The history message goes in at position 0, above every existing one, without
                // passing through initTime.
                mAdapter.addData(0, refreshMessage);
                // 数据加载完毕，恢复可上拉状态
                mAdapter.setUpFetching(false);

                // The check follows the increment, so the sixth fetch (mCount 6) is the last
                // before up-fetch is turned off.
                if (mCount > 5) {
                    // 数据全部加载完毕
                    mAdapter.setUpFetchEnable(false);
                }
            }
        }, 300);
    }


    public void scrollToBottom() {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                doScrollToBottom();
            }
        }, 100);
    }

    private void doScrollToBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Offset 0 aligns the last item's top with the list's top edge.
        layoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, 0);
    }

    /**
     * Stamps display times on messages in order. The first entry shows its time unless it is
     * already in the adapter, whose flag is kept; each later
     * entry shows it only when it comes at least 5 minutes after the entry before it. A null or
     * empty list does nothing.
     */
    private void initTime(ArrayList<Message> lastTempMessages) {
        if (lastTempMessages == null || lastTempMessages.size() == 0) {
            return;
        }

        Message firstMessage = lastTempMessages.get(0);
        long lastTime = firstMessage.getTime();
        // A first entry already in the adapter keeps its flag, so an earlier message's label is
        // never changed here.
        if (mAdapter.getData() == null || !mAdapter.getData().contains(firstMessage)) {
            firstMessage.setShowTime(true);
            firstMessage.setTimeStr(TimeUtil.getTimeStr(lastTime));
        }
        for (int i = 1; i < lastTempMessages.size(); i++) {
            Message message = lastTempMessages.get(i);
            long time = message.getTime();
            long gap = time - lastTime;
            // Example: with the previous message at t and this one at t + 420000 ms, the gap
            // 420000 is compared with Constant.displayMsgTimeWithInterval, and a gap equal to it
            // also shows the time.
            if (gap >= Constant.displayMsgTimeWithInterval) {
                message.setShowTime(true);
                message.setTimeStr(TimeUtil.getTimeStr(time));
            }
            // lastTime moves to each message in turn, so gaps are measured between neighbours, not
            // from the first entry.
            lastTime = time;
        }
    }


}
