/*
 * Wraps a Dialog pinned to the right edge that shows a titled list with an optional search box.
 * Call setBgLayout and setAdapater before show or before any typing, because dismiss, show and
 * search use the background layout and the adapter without null checks. Typing filters the
 * adapter's full list by substring into a second list and swaps the adapter's data between the
 * two. An item click highlights the row, dismisses the dialog, and maps a filtered position back
 * to the full list before calling the caller's listener. Every dismissal hides the background
 * layout and the keyboard, then fires the optional dismiss listener.
 */
package com.belredex.app.android.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.adapter.CommonListItemAdapter;
import com.belredex.app.android.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 *@explain 从右侧滑出的列表
 */
public class SelectedPopup {

    /**
     * Must be an Activity, since initView casts it to set the dialog's owner.
     */
    private Context mContext;
    private ListView mListView;
    private Dialog mDialog;
    private TextView mTextView;
    private RelativeLayout mSearchLayout;
    private EditText mEditText;
    private RelativeLayout mSearchImageView;
    protected int mScreenWidth;
    private ImageView mSearchIcon;
    /**
     * Full list taken from the adapter, while mSStrings holds the current matches and is cleared
     * and refilled on each search.
     */
    private List<String> mOStrings = new ArrayList<>();
    private List<String> mSStrings = new ArrayList<>();
    /**
     * True while the adapter shows mSStrings, so item clicks know they must remap positions.
     */
    private boolean isInSearch = false;
    private CommonListItemAdapter mAdapter;
    private RelativeLayout mBgLayout;
    /**
     * Receives a null view after each dismissal.
     */
    View.OnClickListener mListener;
    
    public SelectedPopup(Context c) {
        mContext = c;
        initView();
    }
    
    public void setOnDismissListrner(View.OnClickListener pListener){
        mListener = pListener;
    }
    
    public void setBgLayout(RelativeLayout pLayout){
        mBgLayout = pLayout;
    }
    
    private void initView() {
        // Overriding dismiss puts the cleanup on every close path: outside taps, item clicks and
        // Dialog's own dismissal.
        mDialog = new Dialog(mContext, R.style.myDialog){
            @Override
            public void dismiss() {
                super.dismiss();
                mBgLayout.setVisibility(View.GONE);
                Util.hideKeyBoard(mContext,mEditText);
                if (mListener != null) {
                    mListener.onClick(null);
                }
            }
        };
        mDialog.setOwnerActivity((Activity)mContext);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.popup_newlistview, null);
        mDialog.setContentView(mView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mListView = (ListView) mDialog.findViewById(R.id.game_choice_list);
        mTextView = (TextView)mDialog.findViewById(R.id.title_textview);
        mSearchLayout = (RelativeLayout)mDialog.findViewById(R.id.srl);
        mEditText = (EditText)mDialog.findViewById(R.id.seach_text);
        mSearchImageView = (RelativeLayout)mDialog.findViewById(R.id.search_button_layout);
        // Clearing the text fires the watcher, which restores the full list and the search icon,
        // and a field that is already empty is left alone.
        mSearchImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(!mEditText.getText().toString().equals("")){
                    mEditText.setText("");
                }
            }
        });
        // Tapping the container around the list closes the dialog.
        RelativeLayout relativeLayout = (RelativeLayout)mDialog.findViewById(R.id.popup_bg_container);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.RIGHT);
        window.setWindowAnimations(R.style.myanimationstyle);
        mEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit reruns the filter against the full list.
                search();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        mSearchIcon = (ImageView)mDialog.findViewById(R.id.goodsdetail_selector_search_image);
    }
    
    /**
     * Both branches clear the highlighted row because positions change meaning when the shown list
     * switches. Matching is a case-sensitive substring test: with items "Red", "Dark red" and
     * "Blue", input "red" keeps only "Dark red". The icon shows the clear image while a filter is
     * active.
     */
    private void search() {
        String input = mEditText.getText().toString();
        if (input.equals("")) {
            mAdapter.setSelection(-1);
            isInSearch = false;
            mAdapter.setData(mOStrings);
            mAdapter.notifyDataSetChanged();
            mSearchIcon.setImageResource(R.drawable.goodsdetail_selector_search_btn);
        } else {
            mAdapter.setSelection(-1);
            mSStrings.clear();
            isInSearch = true;
            for (String s : mOStrings) {
                if (s.contains(input)) {
                    mSStrings.add(s);
                }
            }
            mAdapter.setData(mSStrings);
            mAdapter.notifyDataSetChanged();
            mSearchIcon.setImageResource(R.drawable.goodsdetail_selector_search_clear_btn);
        }
    }
    
    public void setTitle(String str){
        mTextView.setText(str);
    }
    
    public void show(){
        mBgLayout.setVisibility(View.VISIBLE);
        mDialog.show();
    }
    
    public void setAdapater(CommonListItemAdapter adapter){
        mAdapter = adapter;
        // Keeps the adapter's current data as the list that later searches filter, and search
        // never replaces this reference.
        mOStrings = adapter.getData();
        mListView.setAdapter(adapter);
    }
    
    
    public void setSearchVisible(int isvisible){
        mSearchLayout.setVisibility(isvisible);
    }
    public void setOnItemClickListener(final AdapterView.OnItemClickListener pClickListener){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The highlight uses the position in the list as shown, before remapping.
                mAdapter.setSelection(position);
                mAdapter.notifyDataSetChanged();
                mDialog.dismiss();
                int positon = position;
                if (isInSearch) {
                    // map the position in the filtered list back to the full list
                    for(int i = 0 ; i < mOStrings.size(); i++){
                        // Matching is by string value and does not stop at the first hit, so if
                        // the full list holds the same text twice, the last index wins. For
                        // example, filtered row 0 "Dark red" at full index 1 yields 1.
                        if(mOStrings.get(i).equals(mSStrings.get(position))){
                            positon = i;
                        }
                    }
                }
                // The caller receives a full-list index, but parent and view still belong to the
                // filtered display.
                pClickListener.onItemClick(parent, view, positon, id);
            }
        });
    }
}
