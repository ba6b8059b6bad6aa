/*
 * Lets the user search the media catalogue by keyword, optionally narrowed to one category, and
 * lists the matching documents. A search can start in three ways: tapping a preset label, pressing
 * Enter in the text field, or picking a different type in the drop-down. All three go through
 * search, which shows a progress dialog and asks QingTingController to run the request under event
 * Configers.SEARCH. The reply arrives later in onHttpRequestSuccess, which flattens each bean's
 * docs into one list for the RecyclerView; a failed search shows a toast and closes the screen.
 * The drop-down's categories come from the "category" parcelable list in the launching intent.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.adapter.QTSearchResultAdapter;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.DBCategoryResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.QTSearchResult;
import com.syvovio.ipp.activity.chvoicebox.qtfm.bean.SearchDoc;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.LineBreakLayout;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class QTSearchActivity extends BaseActivity {

    private final String TAG = QTSearchActivity.class.getSimpleName();
    private AppCompatEditText mEditText;
    private TextView mSearchType;
    private ImageView mSpinnerArrow;
    /**
     * Built on the first tap of the type spinner and then reused, so the category list from the
     * intent is read only once.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the preset labels; it is hidden once a non-empty result arrives.
     */
    private RelativeLayout mSearchRecentLayout;
    private RecyclerView mSearchResultList;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qtsearch);
        initView();
    }

    private void initView() {
        mSearchType = (TextView) findViewById(R.id.search_type);
        mSpinnerArrow = (ImageView) findViewById(R.id.qt_search_type_spinner_arrow);
        mEditText = (AppCompatEditText) findViewById(R.id.et_qt_search);
        mSearchRecentLayout = (RelativeLayout) findViewById(R.id.search_recent_rl);
        // Seven fixed labels; tapping one searches its text directly, ignoring both the chosen
        // type and the typed text.
        LineBreakLayout linelayout = (LineBreakLayout) findViewById(R.id.search_record_list);
        List<String> list = new ArrayList<>();
        list.add("经济");
        list.add("娱乐");
        list.add("八卦");
        list.add("小道消息");
        list.add("政治中心");
        list.add("彩票");
        list.add("情感");
        linelayout.setLables(list, true);
        linelayout.setOnItemClieckedListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                TextView t = (TextView)v;
                String clicked = t.getText().toString();
                LogUtils.d(TAG,"clicked-->"+clicked);
                search(clicked);
            }
        });
        mSearchResultList = (RecyclerView) findViewById(R.id.search_result_list);

        // Only ENTER on ACTION_UP starts a search, so one key press sends one request rather than
        // one for key down and one for key up.
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
               if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                   //按enter搜索
                    LogUtils.d(TAG,"enter!!!!!!!!!!!!!!!!!!!");
                   InputMethodManager imm= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                   // Toggles the soft keyboard, which is open while typing, so it is out of the
                   // way before the progress dialog shows.
                   imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                   search(generateKeywords());
                   return true;
               }
                // Other keys are not consumed, so normal typing keeps working.
                return false;
            }
        });

    }

    /**
     * Only the type spinner's id is handled; clicks from any other view do nothing.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.qt_search_type_spinner:
                showPopupWindow(view);
                break;
        }
    }

    private void showPopupWindow(View view){
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_list, null);
            ListView searchTypeList = (ListView) contentView.findViewById(R.id.ppw_content_list);
            //设置搜索类型
            final List<String> data = new ArrayList<>();
            // "All" sits at position 0, so each entry of data is one index past its category in
            // the intent list.
            data.add(getString(R.string.all));
            for (DBCategoryResult.DBCategoryBean bean : getIntent().<DBCategoryResult.DBCategoryBean>getParcelableArrayListExtra("category")) {
                data.add(bean.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data);
            searchTypeList.setAdapter(adapter);
            searchTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking the type already shown only dismisses the popup, which avoids
                    // repeating the same request.
                    if (!mSearchType.getText().toString().equals(data.get(position))) {
                        mSearchType.setText(data.get(position));
                        search(generateKeywords());
                    }
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            // Resets the arrow however the popup closes, including after an item is picked.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mSpinnerArrow.setImageResource(R.drawable.icon_arrow_down);
                }
            });
        }

        // Each tap on the spinner toggles the popup; when shown, it opens 30 px below the anchor
        // and the arrow flips up.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(view, 0, 30);
            mSpinnerArrow.setImageResource(R.drawable.icon_arrow_up);
        }
    }

    /**
     * With the "All" type the typed text is returned as is; with type "X" and text "abc" the
     * result is "X&abc". An empty field with a type selected still gives "X&", which is non-empty,
     * so a search is sent.
     */
    private String generateKeywords() {
        String type = mSearchType.getText().toString();
        String keywords = mEditText.getEditableText().toString();
        if (type.equals(getString(R.string.all))) {
            return keywords;
        }
        return type + "&" + keywords;
    }

    private void search(String keywords) {
        // Null or empty keywords send nothing, e.g. pressing Enter on an empty field while the
        // type is "All".
        if (TextUtils.isEmpty(keywords)) {
            return;
        }

        showProgressDialog(getString(R.string.wait_please), true);
        // The event id passed here is what onHttpRequestSuccess and handleFail compare against to
        // recognise this request's reply.
        QingTingController.getInstance().search(Configers.SEARCH, keywords, "all");
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        if (task == null) return;
        // Replies for other events are ignored, so this screen reacts only to its own search.
        if (task.getEvent() == Configers.SEARCH) {
            dismissProgressDialog();
            // For this event the task data is cast to QTSearchResult, and its inner list is passed
            // on.
            showSearchResult(((QTSearchResult) task.getData()).getData());
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        handleFail(task);
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestError(task);
        handleFail(task);
    }

    /**
     * Both error callbacks end here; a failed search closes the activity after the toast.
     */
    private void handleFail(HttpRequestTask task) {
        if (task == null) return;
        if (task.getEvent() == Configers.SEARCH) {
            dismissProgressDialog();
            MyToast.makeText(getString(R.string.search_fail), true, true).show();
            finish();
        }
    }

    private void showSearchResult(List<QTSearchResult.SearchBean> beans) {
        // An empty result returns early, which leaves the preset labels and any earlier list as
        // they were.
        if (beans == null || beans.size() == 0) {
            return;
        }
        mSearchRecentLayout.setVisibility(View.GONE);
        mSearchResultList.setVisibility(View.VISIBLE);
        // Flattens in bean order: two beans with 3 and 2 docs give 5 rows, the first bean's docs
        // first.
        ArrayList<SearchDoc> result = new ArrayList<>();
        for (QTSearchResult.SearchBean b : beans) {
            result.addAll(b.getDoclist().getDocs());
        }
        // A new adapter is made for each search, so its rows replace the earlier results entirely.
        QTSearchResultAdapter adapter = new QTSearchResultAdapter(this, result);
        adapter.setOnItemClickedListener(new QTSearchResultAdapter.OnItemClickedListener() {
            @Override
            public void onClicked(SearchDoc bean, int position) {
                if (bean == null) return;
                switch (bean.getType()) {
                    case "channel_ondemand":
                        break;
                    case "program_ondemand":
                        break;
                    case "people_podcaster":
                        break;
                    case "channel_live":
                        break;
                    case "program_live":
                        break;
                    default:
                }
            }
        });
        // The layout manager is set again with each result, together with the new adapter.
        mSearchResultList.setLayoutManager(new LinearLayoutManager(this));
        mSearchResultList.setAdapter(adapter);
    }
}
