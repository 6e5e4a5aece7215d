/*
 * Runs the book search screen: a text field, a wrapped list of past keywords fetched from the
 * server, and a result fragment placed in a container. historyVisible records which of the two is
 * showing. showResult sets it false and hides the history area, while hideResult sets it true,
 * shows the area again and refetches keywords. loadHistoryKeywords does nothing while the flag is
 * false. A search starts from the keyboard's search action, the search button or a history chip,
 * and all three end in showResult; an empty field only closes the keyboard.
 */
package com.cyrabex.hexiaoyu.ui.activity.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.KeyboardUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.book.HistorySeachAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.ui.fragment.book.SearchResultFragment;

import java.lang.reflect.Type;
import java.util.List;

public class SearchBookActivity  extends QLActivity{

    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.history_recyclerview)
    RecyclerView history_recyclerview;
    @BindView(R.id.history_seach_delete)
    View history_seach_delete;
    @BindView(R.id.delete_keyword_iv)
    View delete_keyword_iv;
    @BindView(R.id.seach_result_container)
    FrameLayout seach_result_container;
    @BindView(R.id.history_seach_rl)
    View history_seach_rl;

    HistorySeachAdapter historyAdapter;
    /**
     * Created on the first search and then kept for the activity's lifetime; later searches reuse
     * it.
     */
    SearchResultFragment resultFragment;

    /**
     * True while the history area is showing; loadHistoryKeywords checks it.
     */
    boolean historyVisible;

    public static void start(Context context){
        Intent intent = new Intent(context,SearchBookActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_search;
    }

    @Override
    protected void setStatusBar() {
        // Only on API 23 and up: the status bar turns transparent, content is laid out behind it,
        // and light-status-bar mode asks for dark icons. On older versions this override leaves
        // the window unchanged and does not call the superclass version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before loadHistoryKeywords runs, because that method returns early while the flag is
        // false.
        historyVisible = true;
        initHistoryList();
        initSearchInput();
        loadHistoryKeywords();
    }

    private void initHistoryList() {
        focusSearchInput();
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP){
            @Override
            public boolean canScrollVertically() {
                // The keyword list never scrolls vertically on its own.
                return false;
            }
        };
        history_recyclerview.setLayoutManager(manager);
        historyAdapter = new HistorySeachAdapter();
        history_recyclerview.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new HistorySeachAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String keyword,int position) {
                Log.d("SearchBookActivity","onItemClick: " + keyword);
                search_et.setText(keyword);
                search_et.setSelection(keyword.length());
                showResult(keyword);
            }
        });
    }

    private void initSearchInput() {
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())){
                    delete_keyword_iv.setVisibility(View.VISIBLE);
                    // Only a toast is shown: typing the 20th character shows it, and so does every
                    // later edit while the text stays at 20 or more.
                    if (s.toString().length() >= 20){//限制20字
                        ToastUtils.show("限制20个字以内");
                    }
                }else {
                    delete_keyword_iv.setVisibility(View.GONE);
                }
            }
        });
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false and
                // falls through to default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){ // 搜索键
                    String keyword = search_et.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        //关闭键盘
                        KeyboardUtils.hideKeyboard(search_et, SearchBookActivity.this);
                    } else {
                        //执行搜索
                        showResult(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void loadHistoryKeywords() {
        if(!historyVisible){//搜索结果界面时不请求历史搜索记录
            return;
        }
        // The TypeToken subclass keeps List<String> as the target type despite erasure.
        Type type = new TypeToken<List<String>>() {}.getType();
        HttpRequestClient.sendPostRequest("v1/membership/getKeywords", new NoDataParams(), type, new HttpRequestClient.ResultHandler<List<String>>(this) {
            @Override
            public void onSuccess(List<String> data) {
                applyKeywords(data);
            }

            public void applyKeywords(List<String> data) {
                // A null or empty list hides the whole history area, and the adapter still
                // receives the list as it is.
                if(data == null || data.size() == 0){
                    history_seach_rl.setVisibility(View.GONE);
                }else {
                    history_seach_rl.setVisibility(View.VISIBLE);
                }
                historyAdapter.setKeywords(data);
            }
        });
    }

    /**
     * 清空历史搜索记录
     */
    private void clearHistory() {
        HttpRequestClient.sendPostRequest("v1/membership/delKeywords", new NoDataParams(), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
            @Override
            public void onSuccess(Object data) {
                Log.d("SearchBookActivity","onSuccess: delKeywords");
                // The refetch redraws the history and hides the area if the new list is empty, but
                // only while the history is showing, because loadHistoryKeywords checks
                // historyVisible.
                loadHistoryKeywords();
            }
        });
    }

    private void focusSearchInput() {
        // Both focus modes are enabled before requestFocus, so the field can take focus from code
        // and from touch.
        search_et.setFocusable(true);
        search_et.setFocusableInTouchMode(true);
        search_et.requestFocus();
        KeyboardUtils.showKeyboardDelayed(search_et,100L);
    }

    private void showResult(String keyword){
        // Skips the search when the container is gone or the activity is closing.
        if (seach_result_container == null || isFinishing()){
            return;
        }
        if(resultFragment == null){
            // Created only once; the keyword given here is the one the new fragment starts with.
            resultFragment = SearchResultFragment.newInstance(keyword);
        }
        Log.d("SearchBookActivity","showResultListFragment: ");
        // The first show puts the fragment into the container; once added, it is only un-hidden
        // and told to load the new keyword.
        if(!resultFragment.isAdded()){
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(R.id.seach_result_container, resultFragment);
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state has been saved, instead of throwing.
            mTransaction.commitAllowingStateLoss();
        }else{
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.show(resultFragment);
            mTransaction.commitAllowingStateLoss();
            resultFragment.loadData(keyword);
        }
        // Marks results as showing, which also stops later keyword fetches.
        historyVisible = false;
        history_seach_rl.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(search_et,this);
    }

    private void hideResult(){
        Log.d("SearchBookActivity","hideResultListFragment: ");
        if(resultFragment == null || !resultFragment.isAdded()){
            return;
        }
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.hide(resultFragment);
        mTransaction.commitAllowingStateLoss();
        // Must become true before loadHistoryKeywords, or the fetch returns at once.
        historyVisible = true;
        history_seach_rl.setVisibility(View.VISIBLE);
        loadHistoryKeywords();
    }

    /**
     * Dispatches clicks by view id; ids without a case are ignored.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.delete_keyword_iv:
                // Emptying the field also hides the clear icon through the text watcher; the
                // screen then returns to the history view.
                search_et.setText("");
                focusSearchInput();
                hideResult();
                break;
            case R.id.history_seach_delete:
                LogHelper.logClick("vipSearch","click_clear_history");
                // Clearing needs confirmation, and the server call runs only from the dialog's
                // confirm listener.
                TipsDialog.show(this, 31).setConfirmListener(new TipsDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        clearHistory();
                    }
                });
                break;
            case R.id.search_btn_tv:
                // Same handling as the keyboard's search action.
                LogHelper.logClick("vipSearch","click_searchButton");
                String keyword = search_et.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    //关闭键盘
                    KeyboardUtils.hideKeyboard(search_et, SearchBookActivity.this);
                } else {
                    //执行搜索
                    showResult(keyword);
                }
                break;
        }
    }

}
