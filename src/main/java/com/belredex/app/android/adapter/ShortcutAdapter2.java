/*
 * Backs a drag-sort list of saved recharge shortcuts. getView fills each recycled row from a
 * Shortcut, choosing which text fields to show by category code. It also wires handlers that
 * delete a row (through OneKeyDelService and the activity), start a recharge through the activity,
 * open a face-value picker filled from the local goods table, or open a rename popup. A rename is
 * written to the local database and then sent to the server by NoteShortcutTask. The first filter
 * run copies the full list into mOriginalValues; after that, insert and remove edit the copy while
 * oneKeyList holds the matches.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.Shortcut;
import com.belredex.app.android.domain.ShortcutGoods;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.service.OneKeyDelService;
import com.belredex.app.android.ui.ShortcutActivity2;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.mobeta.android.dslv.DragSortListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ShortcutAdapter2 extends BaseAdapter implements Filterable{
    /**
     * Rows currently shown. setList and every filter result replace this reference, and all row
     * handlers index into it by position.
     */
    public List<Shortcut> oneKeyList = new ArrayList<Shortcut>();
    private LayoutInflater inflater;
    private ShortcutActivity2 context;

    private DragSortListView listView_;

    /**
     * Width in pixels given to each row's right-hand delete area; both constructors overwrite this
     * default.
     */
    private int mRightWidth = 130;
    private onRightItemClickListener mListener = null;

    private PopupWindow popupWindow;
	/**
	 * Unfiltered snapshot, null until the filter first runs. From then on insert and remove change
	 * this copy, not the shown list.
	 */
	private ArrayList<Shortcut> mOriginalValues;

	/**
	 * Created once by getFilter and reused, so the snapshot in mOriginalValues lives across filter
	 * calls.
	 */
	private ArrayFilter mFilter;
	
	private RelativeLayout layout;
	private ListView listView;
	/**
	 * Guards mOriginalValues, because the filter builds results on a worker thread while UI-thread
	 * code edits the list.
	 */
	private final Object mLock = new Object();

	private DatabaseHelper databaseHelper = null;

	
	/**
	 * When true, rows show the rename button in place of the tappable recharge area.
	 */
	private boolean isEdit;
	
	/**
	 * Goods for the last tapped price cell. initPopupWindow and its item clicks read this field,
	 * so it must be loaded before the picker is built.
	 */
	protected ArrayList<ShortcutGoods> goodsList;
	
	/**
	 * Controls whether insert and remove refresh the view themselves; notifyDataSetChanged sets it
	 * back to true.
	 */
	private boolean mNotifyOnChange = true;
	RelativeLayout layoutShort;
	TextView sureTextView;
	TextView cancelTextView;
	EditText editText;
	private InputMethodManager imm;
	PopupWindow editPopupWindow;
	
	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	@Override
	public Filter getFilter() {
		// Built lazily so that no snapshot is taken unless filtering is actually used.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}
	
    /**
     * Leaves oneKeyList as an empty list until setList supplies rows.
     */
    public ShortcutAdapter2(ShortcutActivity2 context, int rightWidth, DragSortListView listView) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.listView_ = listView;
        this.mRightWidth = rightWidth;
    }
	
    /**
     * The caller's list becomes the backing list without a copy, so edits made through the adapter
     * show up in that list too.
     */
    public ShortcutAdapter2(ShortcutActivity2 context, ArrayList<Shortcut> list, int rightWidth, DragSortListView listView) {
        this.oneKeyList = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.listView_ = listView;
        this.mRightWidth = rightWidth;
    }
    
    public void setList(List<Shortcut> list) {
    	// Doesn't refresh the view; callers call notifyDataSetChanged afterwards.
    	this.oneKeyList = list;
    }
    
	 
	/**
	 * Once a filter has run, the index refers to the unfiltered copy, and the new item shows only
	 * after the next filter pass. An index past the end throws IndexOutOfBoundsException.
	 */
	public void insert(Shortcut object, int index) {
		synchronized (mLock) {
			if (mOriginalValues != null) {
				mOriginalValues.add(index, object);
			} else {
				oneKeyList.add(index, object);
			}
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}
	 
	/**
	 * Removes the first element equal to object, from the snapshot if one exists and otherwise
	 * from the shown list.
	 */
	public void remove(Shortcut object) {
		synchronized (mLock) {
			if (mOriginalValues != null) {
				mOriginalValues.remove(object);
			} else {
				oneKeyList.remove(object);
			}
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}
    
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Resetting here means setNotifyOnChange(false) lasts only until the next refresh.
		mNotifyOnChange = true;
	}
	
    /**
	 * Control whether methods that change the list ({@link #insert},
	 * {@link #remove}) automatically call
	 * {@link #notifyDataSetChanged}. If set to false, caller must manually call
	 * notifyDataSetChanged() to have the changes reflected in the attached
	 * view. The default is true, and calling notifyDataSetChanged() resets the
	 * flag to true.
	 * 
	 * @param notifyOnChange
	 *            if true, modifications to the list will automatically call
	 *            {@link #notifyDataSetChanged}
	 */
	public void setNotifyOnChange(boolean notifyOnChange) {
		mNotifyOnChange = notifyOnChange;
	}

	@Override
	public int getCount() {
		return oneKeyList.size();
	}

	@Override
	public Shortcut getItem(int position) {
		return oneKeyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are deleted or filtered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Lookups run only for newly inflated rows; recycled rows get their child views from the
		// ViewHolder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shortcut3, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textView1 = (TextView) convertView.findViewById(R.id.text1);
			viewHolder.textView2 = (TextView) convertView.findViewById(R.id.text2);
			viewHolder.textView3 = (TextView) convertView.findViewById(R.id.text3);
			viewHolder.textView4 = (TextView) convertView.findViewById(R.id.text4);
			viewHolder.textView5 = (TextView) convertView.findViewById(R.id.text5);
			viewHolder.textView7 = (TextView) convertView.findViewById(R.id.text7);
			viewHolder.orderValue = (TextView) convertView.findViewById(R.id.ordervalue);
			viewHolder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
			viewHolder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			viewHolder.rlll = (LinearLayout) convertView.findViewById(R.id.rlll);
			viewHolder.editNameButton = (ImageView) convertView.findViewById(R.id.edit_name_button);
			viewHolder.editNameButtonRL = (RelativeLayout) convertView.findViewById(R.id.edit_name_button_rl);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

        // Applied on every bind because a recycled row may have been laid out for another width.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LayoutParams.MATCH_PARENT);
        viewHolder.item_right.setLayoutParams(lp2);

		viewHolder.item_right.setTag(position);
		viewHolder.item_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					int p = (Integer) v.getTag();

					// Deletion starts the service with IsAll "0" and this shortcut's id, tells the
					// activity, then drops the item locally.
					final Shortcut dBOneKey = oneKeyList.get(p);
					
			        Bundle bundle = new Bundle();
			        bundle.putString("IsAll", "0");
			        bundle.putString("shortId", dBOneKey.id);

					Intent intent = new Intent(context, OneKeyDelService.class);
					intent.putExtra("oneKeyDel", bundle);
					
					context.startService(intent);
					context.deleteQuickOneKey(dBOneKey);
					//删除后，重置本地集合及界面显示
					oneKeyList.remove(p);
					// The shown list loses the item by index and the snapshot loses it by object,
					// so a later filter pass doesn't bring it back.
					synchronized (mLock) {
						if (mOriginalValues != null) {
							mOriginalValues.remove(dBOneKey);
						}
					}
					// When the last row is gone, the activity switches to its empty view.
					if (oneKeyList == null || oneKeyList.size() == 0) {
						context.showNoData();
					}
					// Closes the swiped-open delete panel before the refresh.
					listView_.hideRight();
					notifyDataSetChanged();
				}
			}
		});



        final Shortcut tempOneKey = oneKeyList.get(position);
        
        if (tempOneKey != null) {
        	
        	// Edit mode hides the recharge area, so a tap can only open the rename popup for this
        	// row.
        	if (isEdit) {
        		viewHolder.rlll.setVisibility(View.GONE);
        		viewHolder.editNameButtonRL.setVisibility(View.VISIBLE);
        		viewHolder.editNameButtonRL.setTag(position);
        		viewHolder.editNameButtonRL.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							int p = (Integer) v.getTag();
							final Shortcut dBOneKey = oneKeyList.get(p);
							
							if (dBOneKey != null) {
								initEditPopupWindow(dBOneKey);
								editPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
								popupInputMethodWindow();
							}
							
						}
					}
				});
        	} else {
        		viewHolder.rlll.setVisibility(View.VISIBLE);
        		viewHolder.editNameButtonRL.setVisibility(View.GONE);
        	}
        	
            // Categories "1" and "2" are handled the same way. A memo that is empty or the literal
            // text "null" counts as missing. With memo "Home" and account "A1", the title is
            // "Home" and the second line is "A1"; without a memo, the title is "A1" and the second
            // line is hidden.
            if ("1".equals(tempOneKey.categoryCode)) {
            	viewHolder.textView5.setVisibility(View.GONE);
                String memo = tempOneKey.memo;
                if (TextUtils.isEmpty(memo) || "null".equalsIgnoreCase(memo)) {
                    viewHolder.textView1.setText(tempOneKey.account);
                    viewHolder.textView2.setVisibility(View.GONE);
                } else {
                    viewHolder.textView1.setText(memo);
                    viewHolder.textView2.setVisibility(View.VISIBLE);
                    viewHolder.textView2.setText(tempOneKey.account);
                }
                viewHolder.textView3.setText("");
                viewHolder.textView3.setVisibility(View.GONE);
                viewHolder.textView4.setText("");
                viewHolder.textView4.setVisibility(View.GONE);
    		} else if ("2".equals(tempOneKey.categoryCode)) {
    			viewHolder.textView5.setVisibility(View.GONE);
                String memo = tempOneKey.memo;
                if (TextUtils.isEmpty(memo) || "null".equalsIgnoreCase(memo)) {
                    viewHolder.textView1.setText(tempOneKey.account);
                    viewHolder.textView2.setVisibility(View.GONE);
                } else {
                    viewHolder.textView1.setText(memo);
                    viewHolder.textView2.setVisibility(View.VISIBLE);
                    viewHolder.textView2.setText(tempOneKey.account);
                }
            	viewHolder.textView3.setText("");
            	viewHolder.textView3.setVisibility(View.GONE);
            	viewHolder.textView4.setVisibility(View.GONE);
                viewHolder.textView4.setText("");
            } else if ("0".equals(tempOneKey.categoryCode) || "4".equals(tempOneKey.categoryCode)) {
    			viewHolder.textView5.setVisibility(View.GONE);
    			String memo = tempOneKey.memo;
    			if (TextUtils.isEmpty(memo) || "null".equalsIgnoreCase(memo)) {
                	memo = "";
                	viewHolder.textView4.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(tempOneKey.account) && !"null".equalsIgnoreCase(tempOneKey.account)) {
                    	memo = tempOneKey.account;
                	}
                	viewHolder.textView1.setText(memo);
                	if (TextUtils.isEmpty(tempOneKey.type)) {
        				viewHolder.textView2.setVisibility(View.GONE);
        			} else {
        				viewHolder.textView2.setVisibility(View.VISIBLE);
        				viewHolder.textView2.setText(tempOneKey.type);
        			}
        			
        			memo = "";
        			// Region and server are joined with a space. Region "East" with server "S1"
        			// gives "East S1"; server "S1" alone gives " S1" with a leading space, which
        			// still counts as not empty.
        			if (!TextUtils.isEmpty(tempOneKey.region) && !"null".equalsIgnoreCase(tempOneKey.region)) {
        				memo = tempOneKey.region;
        			}
        			
        			if (!TextUtils.isEmpty(tempOneKey.server) && !"null".equalsIgnoreCase(tempOneKey.server)) {
        				memo = memo + " " + tempOneKey.server;
        			}
        			
        			if (!TextUtils.isEmpty(memo)) {
        				viewHolder.textView3.setVisibility(View.VISIBLE);
            			viewHolder.textView3.setText(memo);
        			} else {
        				viewHolder.textView3.setVisibility(View.GONE);
        			}
                } else {
        			viewHolder.textView1.setText(memo);
        			
                	String account = "";
                	if (!TextUtils.isEmpty(tempOneKey.account) && !"null".equalsIgnoreCase(tempOneKey.account)) {
                    	account = tempOneKey.account;
                	}
                	viewHolder.textView2.setVisibility(View.VISIBLE);
                	viewHolder.textView2.setText(account);
        			
        			if (TextUtils.isEmpty(tempOneKey.type)) {
        				viewHolder.textView3.setVisibility(View.GONE);
        			} else {
        				viewHolder.textView3.setVisibility(View.VISIBLE);
        				viewHolder.textView3.setText(tempOneKey.type);
        			}
        			
        			memo = "";
        			if (!TextUtils.isEmpty(tempOneKey.region) && !"null".equalsIgnoreCase(tempOneKey.region)) {
        				memo = tempOneKey.region;
        			}
        			
        			if (!TextUtils.isEmpty(tempOneKey.server) && !"null".equalsIgnoreCase(tempOneKey.server)) {
        				memo = memo + " " + tempOneKey.server;
        			}
        			
        			if (!TextUtils.isEmpty(memo)) {
        				viewHolder.textView4.setVisibility(View.VISIBLE);
            			viewHolder.textView4.setText(memo);
        			} else {
        				viewHolder.textView4.setVisibility(View.GONE);
        			}
                }
    		} else if ("5".equals(tempOneKey.categoryCode)) {
    			String memo = tempOneKey.memo;
    			if (!TextUtils.isEmpty(tempOneKey.MPCharacter) && !"null".equalsIgnoreCase(tempOneKey.MPCharacter)) {
    				viewHolder.textView5.setVisibility(View.VISIBLE);
    				viewHolder.textView5.setText(tempOneKey.MPCharacter);
    			} else {
    				viewHolder.textView5.setVisibility(View.GONE);
    			}
    			
    			if (TextUtils.isEmpty(memo) || "null".equalsIgnoreCase(memo)) {
    				memo = "";
    				viewHolder.textView4.setVisibility(View.GONE);
            		if (!TextUtils.isEmpty(tempOneKey.account) && !"null".equalsIgnoreCase(tempOneKey.account)) {
                		memo = tempOneKey.account;
            		}
            		
            		viewHolder.textView1.setText(memo);
            		
                	if (TextUtils.isEmpty(tempOneKey.type)) {
        				viewHolder.textView2.setVisibility(View.GONE);
        			} else {
        				viewHolder.textView2.setVisibility(View.VISIBLE);
        				viewHolder.textView2.setText(tempOneKey.type);
        			}
                	
                	memo = "";
        			if (!TextUtils.isEmpty(tempOneKey.region) && !"null".equalsIgnoreCase(tempOneKey.region)) {
        				memo = tempOneKey.region;
        			}
        			
        			if (!TextUtils.isEmpty(tempOneKey.server) && !"null".equalsIgnoreCase(tempOneKey.server)) {
        				memo = memo + " " + tempOneKey.server;
        			}
        			
        			if (!TextUtils.isEmpty(memo)) {
        				viewHolder.textView3.setVisibility(View.VISIBLE);
        				viewHolder.textView3.setText(memo);
        			} else {
        				viewHolder.textView3.setVisibility(View.GONE);
        			}
    			} else {
            		viewHolder.textView1.setText(memo);
            		
    				String account = "";
    				if (!TextUtils.isEmpty(tempOneKey.account) && !"null".equalsIgnoreCase(tempOneKey.account)) {
                		account = tempOneKey.account;
            		}
    				viewHolder.textView2.setVisibility(View.VISIBLE);
    				viewHolder.textView2.setText(account);
            		
                	if (TextUtils.isEmpty(tempOneKey.type)) {
        				viewHolder.textView3.setVisibility(View.GONE);
        			} else {
        				viewHolder.textView3.setVisibility(View.VISIBLE);
        				viewHolder.textView3.setText(tempOneKey.type);
        			}
                	
                	memo = "";
        			if (!TextUtils.isEmpty(tempOneKey.region) && !"null".equalsIgnoreCase(tempOneKey.region)) {
        				memo = tempOneKey.region;
        			}
        			
        			if (!TextUtils.isEmpty(tempOneKey.server) && !"null".equalsIgnoreCase(tempOneKey.server)) {
        				memo = memo + " " + tempOneKey.server;
        			}
        			
        			if (!TextUtils.isEmpty(memo)) {
        				viewHolder.textView4.setVisibility(View.VISIBLE);
        				viewHolder.textView4.setText(memo);
        			} else {
        				viewHolder.textView4.setVisibility(View.GONE);
        			}
    			}
            }
        }
        

        // Any other category code changes none of the five text fields, so a recycled row keeps
        // the text from its last binding. This line and the price line are set for every category;
        // amount 10 and unit "U" with game "G" read "G(10U)".
        viewHolder.textView7.setText(tempOneKey.gameName + "(" + tempOneKey.amount + tempOneKey.unit + ")");
        viewHolder.orderValue.setText(tempOneKey.price + "元");
        
        viewHolder.rlll.setTag(position);
        // A tap starts a recharge only while listView_.showing is false, so a tap on a row doesn't
        // also trigger a recharge while a delete panel is open.
        viewHolder.rlll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					int p = (Integer) v.getTag();
					
					final Shortcut dBOneKey = oneKeyList.get(p);

			        if (dBOneKey != null) {
			        	if (!listView_.showing) {
							context.chong(dBOneKey);
			        	}
					}
				}
			
			}
		});
        
        viewHolder.orderValue.setTag(position);
        // Loads the goods rows whose shortcutId_id column equals this shortcut's id. It shows the
        // picker only when at least one row exists, and otherwise shows a toast. Any exception is
        // printed and no popup appears.
        viewHolder.orderValue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					int p = (Integer) v.getTag();
					
					final Shortcut dBOneKey = oneKeyList.get(p);
					
					if (dBOneKey != null) {
			        	if (!listView_.showing) {
							try {
								Dao<ShortcutGoods, Integer> shortcutGoodsDao = getHelper().getShortcutGoodsDao();
								goodsList = (ArrayList<ShortcutGoods>) shortcutGoodsDao.queryForEq("shortcutId_id", dBOneKey.id);
								if (goodsList != null && goodsList.size() > 0) {
									initPopupWindow(p);
									popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
								} else {
									Toast.makeText(context, "没有更多的面值选择", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
			        	}
					}
				}
			}

		});
        return convertView;
    }


    /**
     * Builds a fresh full-screen picker on every call. Picking an option copies that goods row's
     * price fields onto the shortcut at position p and refreshes the list. The change stays in
     * memory; this adapter does not write it to the database.
     */
    public void initPopupWindow(final int p) {
		layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_listview, null);
		listView = (ListView) layout.findViewById(R.id.game_choice_list);

		TextView titleTextView = (TextView) layout.findViewById(R.id.title_textview);
		titleTextView.setText("选择面值");
		// 申明并初始化PopuWindow
		popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.update();

		listView.setFocusableInTouchMode(true);
		
		// The popup fills the screen, so a tap on the surrounding layout outside the list closes
		// it.
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		
		// The popup was created just above and is not yet shown, so the adapter and item listener
		// are always attached here.
		if (!popupWindow.isShowing()) {
			OneKeyPriceAdapter oneKeyPriceAdapter = new OneKeyPriceAdapter(context, goodsList);
			listView.setAdapter(oneKeyPriceAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ShortcutGoods shortcutGoods = goodsList.get(position);
					
					Shortcut oneKey = oneKeyList.get(p);
					oneKey.parvalue = shortcutGoods.parvalue;
					oneKey.price = shortcutGoods.price;
					oneKey.tbGoodsID = shortcutGoods.tbID;
					oneKey.typeID = shortcutGoods.typeID;
					oneKey.amount = shortcutGoods.amount;
					oneKey.goodsID = shortcutGoods.id;
					oneKey.IsLocal = shortcutGoods.IsLocal;
					oneKey.RewardPoints = shortcutGoods.RewardPoints;

					notifyDataSetChanged();
					
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		}

	}
	
    /**
     * Builds a fresh rename popup and fills the field with the current memo, with the cursor at
     * its end. Confirming with an empty field only shows a toast. Otherwise the memo is set on the
     * shortcut, saved locally through updateOneKey, and sent to the server by NoteShortcutTask.
     */
    public void initEditPopupWindow(final Shortcut shortcut) {
    	layoutShort = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_shortcut_edit, null);
    	editText = (EditText) layoutShort.findViewById(R.id.edit_text);
    	sureTextView = (TextView) layoutShort.findViewById(R.id.menu_sure);
    	cancelTextView = (TextView) layoutShort.findViewById(R.id.menu_cancel);
    	
		// 申明并初始化PopuWindow
		editPopupWindow = new PopupWindow(layoutShort, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		editPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		editPopupWindow.setOutsideTouchable(true);
		editPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		editPopupWindow.setTouchable(true);
		editPopupWindow.setFocusable(true);
		editPopupWindow.update();
		
		if (!TextUtils.isEmpty(shortcut.memo)) {
			editText.setText(shortcut.memo);
			editText.setSelection(shortcut.memo.length());
		}
		
		layoutShort.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editPopupWindow != null && editPopupWindow.isShowing()) {
					editPopupWindow.dismiss();
				}
			}
		});
		
		// The shortcut id travels in the tag and is read back as a String when the task starts.
		sureTextView.setTag(shortcut.id);
		sureTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String memo = editText.getText().toString();
				
				if (TextUtils.isEmpty(memo)) {
					Toast.makeText(context, "请输入修改的名称", Toast.LENGTH_SHORT).show();
				} else {
					shortcut.memo = memo;
					updateOneKey(shortcut);
					
					NoteShortcutTask noteShortcutTask = new NoteShortcutTask();
					// The task parameters are the shortcut id first and the new memo second,
					// matching how doInBackground reads them.
					noteShortcutTask.execute(new String[]{(String) v.getTag(), memo});
					
					if (editPopupWindow != null && editPopupWindow.isShowing()) {
						editPopupWindow.dismiss();
					}
				}
			}
		});
		
		cancelTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (editPopupWindow != null && editPopupWindow.isShowing()) {
					editPopupWindow.dismiss();
				}
			}
		});

	}
    
    /**
     * Posts onto the UI thread that created the adapter.
     */
    private Handler handler = new Handler();
    /**
     * Posted with no delay, so it runs after the current click has finished and the popup is on
     * screen. toggleSoftInput flips the keyboard's state, which shows it when it is hidden.
     */
    private void popupInputMethodWindow() {    
	    handler.postDelayed(new Runnable() {      
	    	@Override      
	    	public void run() {        
	    		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);        
	    		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);      
	    	}    
	    }, 0); 
    }
    
    /**
	 * 更新快捷
	 * 
	 */
	private void updateOneKey(final Shortcut shortcut) {
		try {
			Dao<Shortcut, Integer> shortcutDao = getHelper().getShortcutDao();
			shortcutDao.update(shortcut);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

    /**
     * Caches a row's child views in the row's tag so that recycling skips findViewById.
     */
    class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
        TextView orderValue;
        TextView textView7;
        RelativeLayout item_right;
        RelativeLayout item_left;
        LinearLayout rlll;
        ImageView editNameButton;
        RelativeLayout editNameButtonRL;
    }

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
	
	/**
	 * Fetches the ORMLite helper through OpenHelperManager on first use and keeps it for every
	 * later query and update.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		}
		return databaseHelper;
	}

    /**
     * Matches on the lowercased text from each Shortcut's toString. An item matches when the whole
     * text, or any space-separated word in it, starts with the lowercased prefix. With text "game
     * east s1", prefix "ea" matches through the second word.
     */
    private class ArrayFilter extends Filter {
        @SuppressWarnings("unchecked")
		@Override
        protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// The first run snapshots the current list. Later runs keep filtering from that
			// snapshot even after oneKeyList has been narrowed.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<Shortcut>(oneKeyList);
				}
			}

			// A null or empty prefix returns a copy of every snapshot item, which restores the
			// full list.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					ArrayList<Shortcut> list = new ArrayList<Shortcut>(mOriginalValues);
					results.values = list;
					results.count = list.size();
				}
			} else {
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<Shortcut> values;
				synchronized (mLock) {
					// Copied under the lock so that matching runs without holding it while the UI
					// thread edits the snapshot.
					values = new ArrayList<Shortcut>(mOriginalValues);
				}

				final int count = values.size();
				final ArrayList<Shortcut> newValues = new ArrayList<Shortcut>();

				for (int i = 0; i < count; i++) {
					final Shortcut value = values.get(i);
					final String valueText = value.toString().toLowerCase();

					// First match against the whole, non-splitted value
					if (valueText.startsWith(prefixString)) {
						newValues.add(value);
					} else {
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;

						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
        }

        @SuppressWarnings("unchecked")
		@Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and swaps in the result list. With zero matches the adapter
            // reports the data as invalid rather than changed.
            oneKeyList = (List<Shortcut>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
    
    /**
     * Sends a renamed memo to the server in the background. Timing is measured from construction,
     * and the time is reported with true only for status "93" and with false when no response came
     * back.
     */
    public class NoteShortcutTask extends AsyncTask<String, Integer, BaseResponse> {
    	
    	private long mNoteShortcutStartTime;

		public NoteShortcutTask() {
    		mNoteShortcutStartTime = System.currentTimeMillis();
		}

		// onPostExecute用于UI的更新.此方法的参数为doInBackground方法返回的值.
		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				// Status "93" empties the list, shows the empty view, resets login and tells the
				// user the account signed in on another device. Any other status does nothing.
				if ("93".equals(result.status)) {
					oneKeyList.clear();
					context.showNoData();
					LoginUtil.resetLogin();
					Toast.makeText(context, "账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
					Util.uploadInterfaceTimeToMta(
							mNoteShortcutStartTime,
							"/NoteShortcut/", true);
				}
			}
			
			// http 方法execute返回为空
			if (result == null) {
				Util.uploadInterfaceTimeToMta(
						mNoteShortcutStartTime,
						"/NoteShortcut/", false);
				
			}
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			BaseResponse baseResponse = null;
			try {
				baseResponse = FuluApi.NoteShortcut(context, params[0], params[1]);
			} catch (Exception e) {
				 e.printStackTrace();
			}
			return baseResponse;
		}
		
		// onPreExecute方法用于在执行后台任务前做一些UI操作
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
