/*
 * Collects an account and password for one service, checks them through a login manager chosen by
 * the service id, and keeps the credentials in a local ORMLite table keyed by member id. onCreate
 * reads the intent extras and loads any saved row into accountBox4_accountInfo, or builds a
 * placeholder with id -1 when there is none. initView then binds the widgets and fills them from
 * that row. A non-empty goodsId adds a remote list of pool accounts, and picking an entry swaps
 * the loaded row. The login paths that succeed end in updateSql, which writes the row or hands it
 * back, sets the result intent and finishes. Across all of these, an id of -1 marks a row that is
 * not yet in the database.
 */
package com.belredex.app.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.fulusdk.util.CommDialogManager;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountBox4_AuthRightListAdapter;
import com.belredex.app.android.adapter.AccountBox4_SelectAccountAdapter;
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.common.AccountServiceId;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.db.entity.Entity_AccountBox4_AccountInfo;
import com.belredex.app.android.event.EventBus_AccountBox4_LoginChanged;
import com.belredex.app.android.event.EventBus_Accountbox3_EditAccount;
import com.belredex.app.android.manager.AccountBox4_TXLoginManager;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.LianTongLoginManager;
import com.belredex.app.android.response.AccountBox1_GetAccountsByGoodsIdResponse;
import com.belredex.app.android.response.AccountBox1_PayDoneToAddAccountResponse;
import com.belredex.app.android.response.AccountBox4_getRightTrailerByServiceV4Response;
import com.belredex.app.android.ui.widget.MyGridView;
import com.belredex.app.android.ui.widget.MyListView;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.List;

public class AccountBox4_AuthorizationActivity extends BaseActivity
{
    EditText et_account, et_pwd;
    TextView btn_login, tv_xieyi, author_name;
    ImageView img_select, iv_account_delete, iv_pwd_delete, iv_account, iv_pwd, author_img;
    MyListView mylistview_accounlist;
    /**
     * Pool entries from getAccountList. This stays null until that request succeeds, and it backs
     * both the list click handler and the account match after a QQ login.
     */
    List<AccountBox1_GetAccountsByGoodsIdResponse.AccontBox1_AccountData> accountList;
    MyGridView mygridview_rightlist;
    LinearLayout ll_select, ll_rightlist, ll_accountlist;
    /**
     * Taken from the intent. When it is absent, onCreate replaces it with a default whose id is
     * AccountServiceId_QQ, so it is non-null once onCreate returns.
     */
    AccountBox1_Supplier serviceInfo;
    
    ScrollView scrollview;
    
    AccountBox4_SelectAccountAdapter adapter;
    /**
     * account starts from the intent and is overwritten with the trimmed field text on each login
     * click. accountId changes on a list pick, on a pool match after QQ login, and in addAccount.
     */
    String account, accountId;
    
    /**
     * Set from the password field only on a login click, so updateSql stores the text present at
     * that moment.
     */
    String pwd = "";
    
    /**
     * A non-empty value turns on account-pool mode: the saved row is looked up by account text,
     * the pool list is loaded, and a QQ login goes through the match-or-add path.
     */
    String goodsId;
    
    /**
     * Mirrors the agreement checkbox. It starts true, so the login button is enabled until the
     * user unticks it.
     */
    boolean isSelect = true;
    /**
     * Created while the activity is built. It drives the delayed focus request and the delayed
     * finish in updateSql.
     */
    Handler handler = new Handler();
    AccountBox4_TXLoginManager manager;
    
    /**
     * Built lazily by showLoadingDialog and reused for every later login attempt.
     */
    Dialog mDialog;
    /**
     * The row being edited. An id of -1 means not persisted, and updateSql then calls create
     * instead of update.
     */
    Entity_AccountBox4_AccountInfo accountBox4_accountInfo;
    /**
     * Stays null if getAccountBoxInfoDao throws, because the exception is only printed.
     */
    Dao<Entity_AccountBox4_AccountInfo, Integer> dao;
    DatabaseHelper databaseHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountbox4_authorization);
        account = getIntent().getStringExtra("account");
        accountId = getIntent().getStringExtra("accountId");
        serviceInfo = (AccountBox1_Supplier) getIntent().getSerializableExtra("serviceInfo");
        goodsId = getIntent().getStringExtra("goodsId");
        
        // Gets ORMLite's shared helper for this context, which supplies the DAO used by every
        // query in the activity.
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try
        {
            dao = databaseHelper.getAccountBoxInfoDao();
        	List<Entity_AccountBox4_AccountInfo> list;
            // In pool mode the saved row is matched on member id plus account text, since the pool
            // id is not known yet. Otherwise it is matched on member id plus accountId.
            if(!TextUtils.isEmpty(goodsId))
            {
                list = dao.queryBuilder().where().eq("mid", LoginUtil.getMid(mContext)).and().eq("account", account).query();
            }
            else
            {
                list = dao.queryBuilder().where().eq("mid", LoginUtil.getMid(mContext)).and().eq("accountId", accountId).query();
            }
            // When several rows match, only the first is used.
            if(list != null && list.size()>0)
            {
                accountBox4_accountInfo = list.get(0);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        
        // When the query found nothing or failed, a fresh entity with id -1 stands in. Later code
        // can then read pwd and id without null checks, and updateSql will create rather than
        // update.
        if(accountBox4_accountInfo == null)
        {
            accountBox4_accountInfo = new Entity_AccountBox4_AccountInfo();
            accountBox4_accountInfo.id = -1;
        }
        
        // This must run after the row is resolved, because initView copies
        // accountBox4_accountInfo.pwd into the password field.
        initView();

        // A supplied service means the account is fixed: the field is locked and its clear button
        // hidden.
        if(serviceInfo != null)
        {// 账号页面
            et_account.setEnabled(false);
            iv_account_delete.setVisibility(View.GONE);
            // 包含有插件
            if (serviceInfo.plugInList != null && serviceInfo.plugInList.size() > 0)
            {
                iv_account.setImageResource(R.drawable.ico_user);
                iv_pwd.setImageResource(R.drawable.ico_pwd_select);
                et_pwd.setFocusable(true);
                et_pwd.setFocusableInTouchMode(true);
                et_pwd.requestFocus();
                getRightTrailerByService();
                btn_login.setText("确定");
            }
            else
            {// 不包含插件插卡
                btn_login.setText("保存");
            }
            // Runs in both branches above and requests password focus again 200 ms after onCreate.
            handler.postDelayed(new Runnable()
            {
                
                @Override
                public void run()
                {
                    et_pwd.setFocusable(true);
                    et_pwd.setFocusableInTouchMode(true);
                    et_pwd.requestFocus();
                    
                }
            }, 200);
        }
        else
        {
            // With no service supplied, a default is built whose id routes the login click to
            // qqPayLogin. Its iconUrl is set to the same literal as its name, and the check below
            // treats that literal as a marker to use a bundled drawable instead of loading a URL.
            iv_account.setImageResource(R.drawable.ico_user_select);
            serviceInfo = new AccountBox1_Supplier();
            serviceInfo.name = "腾讯";
            serviceInfo.iconUrl = "腾讯";
            serviceInfo.id = AccountServiceId.AccountServiceId_QQ;
        }
        
        // Pool mode starts the list request and replaces the title that initView set.
        if(!TextUtils.isEmpty(goodsId))
        {// 选号页面
            getAccountList();
            setMidTitle("授权选号");
        }
        author_name.setText(serviceInfo.name);
        if("腾讯".equals(serviceInfo.iconUrl))
        {
            author_img.setImageResource(R.drawable.ico_qq_touming);
        }
        else
        {
            // Loads the remote icon with corners rounded by 10 dp converted to pixels, falling
            // back to the launcher icon.
            ImageLoader.getInstance().displayImage(serviceInfo.iconUrl, author_img, Util.getRoundOptions(Util.dip2px(mContext, 10), R.drawable.ic_launcher));
        }
    }

    private void initView()
    {// 登录账号
        // Default title; onCreate overrides it afterwards in pool mode.
        setMidTitle("登录账号");
        setLeftListener();
        et_account = (EditText) findViewById(R.id.et_account);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        author_img = (ImageView) findViewById(R.id.author_img);
        author_name = (TextView) findViewById(R.id.author_name);
        btn_login = (TextView) findViewById(R.id.btn_login);
        img_select = (ImageView) findViewById(R.id.img_select);
        mygridview_rightlist = (MyGridView) findViewById(R.id.mygridview_rightlist);
        mylistview_accounlist = (MyListView) findViewById(R.id.mylistview_accounlist);
        ll_rightlist = (LinearLayout) findViewById(R.id.ll_rightlist);
        ll_accountlist = (LinearLayout) findViewById(R.id.ll_accountlist);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        iv_account_delete = (ImageView) findViewById(R.id.iv_account_delete);
        iv_pwd_delete = (ImageView) findViewById(R.id.iv_pwd_delete);
        iv_account = (ImageView) findViewById(R.id.iv_account);
        iv_pwd = (ImageView) findViewById(R.id.iv_pwd);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        
        // These clicks go to the activity's own onClick, which dispatches on the view id.
        btn_login.setOnClickListener(this);
        ll_select.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        iv_account_delete.setOnClickListener(this);
        iv_pwd_delete.setOnClickListener(this);
        
        et_account.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // An empty field hides the clear button and drops the text size to 14. Any text
                // shows the button and uses size 18.
                if (s.length() == 0)
                {
                    iv_account_delete.setVisibility(View.GONE);
                    et_account.setTextSize(14);
                }
                else
                {
                    iv_account_delete.setVisibility(View.VISIBLE);
                    et_account.setTextSize(18);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        
        et_pwd.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Same rule as the account field, applied to the password clear button and text
                // size.
                if (s.length() == 0)
                {
                    iv_pwd_delete.setVisibility(View.GONE);
                    et_pwd.setTextSize(14);
                }
                else
                {
                    iv_pwd_delete.setVisibility(View.VISIBLE);
                    et_pwd.setTextSize(18);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        
        // Setting the text here fires the watcher above, so the clear button and size already
        // match the prefilled account. The cursor is then placed after the last character.
        et_account.setText(account);
        et_account.setSelection(et_account.getText().length());
        
        et_account.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Swaps the account icon between its selected and plain drawables as focus enters
                // or leaves.
                if (hasFocus)
                {
                    iv_account.setImageResource(R.drawable.ico_user_select);
                }
                else
                {
                    iv_account.setImageResource(R.drawable.ico_user);
                }
            }
        });
        
        et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    iv_pwd.setImageResource(R.drawable.ico_pwd_select);
                }
                else
                {
                    iv_pwd.setImageResource(R.drawable.ico_pwd);
                }
            }
        });
        // Prefills the saved password. For a placeholder row this is whatever a new entity holds
        // in pwd.
        et_pwd.setText(accountBox4_accountInfo.pwd);
        et_pwd.setSelection(et_pwd.getText().length());
    }

    private void getRightTrailerByService()
    {// 获取服务支持插卡的权益
        // Fetches the rights available for serviceInfo.id. The body is Base64 text wrapping JSON,
        // and only code "10000" fills the grid and makes it visible. The failure callback changes
        // nothing.
        AccountBoxManager.getRightTrailerByServiceV4(serviceInfo.id, new AsyncTaskCommManager.CallBack()
        {
            
            @Override
            public void onSuccess(String result)
            {
                // Decodes with the platform default charset before handing the text to Gson.
                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                if (!TextUtils.isEmpty(responseJson))
                {
                    AccountBox4_getRightTrailerByServiceV4Response headersResponse = new Gson().fromJson(responseJson, AccountBox4_getRightTrailerByServiceV4Response.class);
                    if ("10000".equals(headersResponse.code))
                    {
                        Log.i("test", "getRightTrailerByServiceV4:" + responseJson);
                        AccountBox4_AuthRightListAdapter adapter = new AccountBox4_AuthRightListAdapter(mContext, headersResponse.data.rightList);
                        mygridview_rightlist.setAdapter(adapter);
                        ll_rightlist.setVisibility(View.VISIBLE);
                    }
                }
            }
            
            @Override
            public void onFailure()
            {
                
            }
        });
        
    }
    
    public void getAccountList()
    {//获取号码池列表
        // Requests the pool for goodsId, passing an empty string and "0" as the other two
        // arguments.
        AccountBoxManager.getChargeAccountByGoodsId(goodsId, "", "0", new AsyncTaskCommManager.CallBack()
        {
            
            @Override
            public void onSuccess(String result)
            {
                // An empty body shows a request-failed toast. Otherwise the body is Base64-decoded
                // and parsed as JSON.
                if (TextUtils.isEmpty(result))
                {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                }
                else
                {
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu", "responseJson :" + responseJson);
                    if (!TextUtils.isEmpty(responseJson))
                    {
                        AccountBox1_GetAccountsByGoodsIdResponse myResponse = new Gson().fromJson(responseJson, AccountBox1_GetAccountsByGoodsIdResponse.class);
                        if ("10000".equals(myResponse.code))
                        {
                            // The field and the adapter hold the same list, so a clicked position
                            // indexes the same entry in both.
                            accountList = myResponse.data;
                            adapter = new AccountBox4_SelectAccountAdapter(mContext, myResponse.data, true);
                            mylistview_accounlist.setAdapter(adapter);
                            ll_accountlist.setVisibility(View.VISIBLE);
                            
                            mylistview_accounlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
                            {
                                
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                {
                                    // A pick scrolls to the top, marks the row and copies the
                                    // entry's id and chargeAccount into accountId and the account
                                    // field. For example, clicking position 2 sets accountId to
                                    // accountList.get(2).id.
                                    scrollview.scrollTo(0, 0);
                                    adapter.setSelect(position);
                                    adapter.notifyDataSetChanged();
                                    accountId = accountList.get(position).id;
                                    et_account.setText(accountList.get(position).chargeAccount);
                                    et_account.setSelection(et_account.getText().length());
                                    List<Entity_AccountBox4_AccountInfo> list;
                                    try
                                    {
                                        // Loads the saved password for the chosen pool id. With no
                                        // saved row, the password is cleared and a -1 placeholder
                                        // is installed, so a later save creates a new row instead
                                        // of overwriting the previous account's row.
                                        list = dao.queryBuilder().where().eq("mid", LoginUtil.getMid(mContext)).and().eq("accountId", accountList.get(position).id).query();
                                        if(list != null && list.size()>0)
                                        {
                                            accountBox4_accountInfo = list.get(0);
                                            et_pwd.setText(accountBox4_accountInfo.pwd);
                                            et_pwd.setSelection(et_pwd.getText().length());
                                        }
                                        else
                                        {
                                            et_pwd.setText("");
                                            accountBox4_accountInfo = new Entity_AccountBox4_AccountInfo();
                                            accountBox4_accountInfo.id = -1;
                                        }
                                    }
                                    catch (SQLException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    
                                }
                            });
                        }
                    }
                }
            }
            
            @Override
            public void onFailure()
            {
                
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.public_title_left_img:
                finish();
                break;
            // Clearing the account also clears the password and resets the list selection to -1,
            // meaning none selected.
            case R.id.iv_account_delete:
                et_account.setText("");
                et_pwd.setText("");
                if(adapter != null)
                {
                    adapter.setSelect(-1);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Clearing the password also deletes the stored row when it is persisted. The id is
            // reset to -1 so a later save creates it again, and LoginChanged is posted. Any
            // exception from the delete is caught and ignored, and the field stays cleared.
            case R.id.iv_pwd_delete:
                et_pwd.setText("");
                try
				{
					if(accountBox4_accountInfo.id != -1)
					{
						dao.delete(accountBox4_accountInfo);
						accountBox4_accountInfo.id = -1;
						EventBus.getDefault().post(new EventBus_AccountBox4_LoginChanged());
					}
				}
				catch (Exception e)
				{
				}
                break;
            // Toggles agreement. While it is off, the login button is disabled and gray, so the
            // btn_login case cannot be reached.
            case R.id.ll_select:
                if (isSelect)
                {
                    isSelect = false;
                    img_select.setImageResource(R.drawable.accountbox3_ico_unselect);
                    btn_login.setBackgroundResource(R.drawable.shape_round_btn_gray);
                    btn_login.setEnabled(false);
                }
                else
                {
                    isSelect = true;
                    img_select.setImageResource(R.drawable.accountbox3_ico_select);
                    btn_login.setBackgroundResource(R.drawable.shape_round_btn_orange);
                    btn_login.setEnabled(true);
                }
                break;
            case R.id.tv_xieyi:
                //协议
                Intent intent = new Intent(mContext, MobileWebActivity.class);
                intent.putExtra("link", "https://h5.example/detail/19");
                intent.putExtra("contentTitle", "账号授权协议");
                mContext.startActivity(intent);
                break;
            case R.id.btn_login:// 插件登录
                // The account is trimmed but the password is not, so spaces in a password are
                // kept.
                account = et_account.getText().toString().trim();
                pwd = et_pwd.getText().toString();
                if (TextUtils.isEmpty(account))
                {
                    CommToast.showToast(mContext, "请输入账号");
                    et_account.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(pwd))
                {
                    CommToast.showToast(mContext, "请输入密码");
                    et_pwd.requestFocus();
                    return;
                }
                try
                {
                    // Branches on the service id: QQ and LIANTONG verify remotely, YIDIONG only
                    // shows a notice, and any other id saves directly.
                    if (serviceInfo.id.equals(AccountServiceId.AccountServiceId_QQ))
                    {
                    	// The type is set before logging in so that updateSql persists it with the
                    	// row.
                    	accountBox4_accountInfo.type = Entity_AccountBox4_AccountInfo.TYPE_QQ;
                        qqPayLogin();
                        showLoadingDialog();
                    }
                    else if (serviceInfo.id.equals(AccountServiceId.AccountServiceId_LIANTONG))
                    {
                    	new Thread(new Runnable()
						{
							public void run()
							{
								// On success the callback stores the money and data balances on
								// the row before updateSql saves it. On failure it maps the
								// message to a toast.
								LianTongLoginManager lianTongLoginManager = new LianTongLoginManager(mContext, account, pwd, new LianTongLoginManager.LianTongCallBack()
	                            {

	                                @Override
	                                public void onCallBack(String money, String liuliang, String callbackAccount)
	                                {
	                                    accountBox4_accountInfo.balance = money;
	                                    accountBox4_accountInfo.flowBalance = liuliang;
	                                    
	                                    updateSql();
	                                    dismissLoadingDialog();
	                                }

	                                @Override
	                                public void onFaild(String account, String msg)
	                                {
	                                    dismissLoadingDialog();
	                                    Log.i("test", "msg:"+msg);
	                                    if(!TextUtils.isEmpty(msg))
	                                    {
	                                        if(msg.contains("用户名或密码不正确"))
	                                        {
	                                            // For a wrong-credentials message, only the text
	                                            // before the first ideographic full stop is shown. A
	                                            // message without one is shown whole.
	                                            int end = msg.indexOf("。");
	                                            CommToast.showToast(mContext, end >= 0 ? msg.substring(0, end) : msg);
	                                        }
	                                        else if(msg.contains("回收") || msg.contains("冻结"))
	                                        {
	                                            CommToast.showToast(mContext, "登录失败，账号已被回收或冻结");
	                                        }
	                                        else
	                                        {
	                                            // Other messages are passed through Html.fromHtml,
	                                            // so any markup is stripped before the toast.
	                                            CommToast.showToast(mContext, Html.fromHtml(msg).toString());
	                                        }
	                                        
	                                    }
	                                }
	                            });
	                            lianTongLoginManager.checkEntrance();
	                            showLoadingDialog();
							}
						}).run();
                    	
                    }
                    else if (serviceInfo.id.equals(AccountServiceId.AccountServiceId_YIDIONG))
                    {
                        // This service only shows a notice; nothing is saved.
                        CommToast.getInstance();
                        CommToast.showToast(mContext, "功能开发中...");
                    }
                    else
                    {// 不支持插卡
                        // Services without plug-in login are saved with no remote check.
                        updateSql();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
                break;
            default:
                break;
        }
    }
    
    /**
     * Copies the current fields into the row, then chooses how to keep it. With both goodsId and
     * accountId empty, the row is only returned in the result intent. Otherwise it is created when
     * its id is -1 and updated when it is not. For example, an empty goodsId with accountId "a7"
     * and id 5 leads to dao.update.
     */
    public void updateSql()
    {
        accountBox4_accountInfo.account = account;
        accountBox4_accountInfo.pwd = pwd;
        accountBox4_accountInfo.mid = LoginUtil.getMid(mContext);
        accountBox4_accountInfo.accountId = accountId;
        
        Intent intent = new Intent();
        if(TextUtils.isEmpty(goodsId) && TextUtils.isEmpty(accountId))
        {// 插卡信息
            intent.putExtra("accountBox4_accountInfo", accountBox4_accountInfo);
        }
        else
        {
            try
			{
				if(accountBox4_accountInfo.id == -1)
				{// 创建
					dao.create(accountBox4_accountInfo);
				}
				else
				{// 更新
					dao.update(accountBox4_accountInfo);
				}
			}
			catch (Exception e)
			{
			}
        }
        // The row goes into the result in every case, so the put inside the first branch writes
        // the same key and value again.
        intent.putExtra("accountBox4_accountInfo", accountBox4_accountInfo);
        intent.putExtra("account", account);
        CommToast.showToast(mContext, "登录成功，账号验证已通过");
        // Result code 0 is the value of Activity.RESULT_CANCELED. The caller gets the row and
        // account from the intent extras.
        setResult(0, intent);
        // Plug-in services get a second toast, and the LoginChanged event and finish happen 1000
        // ms later. Other services finish immediately.
        if(serviceInfo.plugInList != null && serviceInfo.plugInList.size()>0)
        {
            CommToast.showToast(FuluApplication.getContext(), "登录成功，号箱账号验证已通过");
            handler.postDelayed(new Runnable()
            {
                
                @Override
                public void run()
                {
                    EventBus.getDefault().post(new EventBus_AccountBox4_LoginChanged());
                    finish();
                }
            }, 1000);
        }
        else
        {
            finish();
        }
    }
    
    /**
     * Registers the account in the pool for goodId. On code "10000" the returned id becomes
     * accountId, and the row id is forced to -1 so updateSql creates a row. The row is then saved
     * and EditAccount is posted. An empty body shows a toast, and the failure callback does
     * nothing.
     */
    public void addAccount(String goodId, String account)
    {// 创建号码
        AccountBoxManager.payDoneToAddAccount(goodId, account, new AsyncTaskCommManager.CallBack()
        {
            
            @Override
            public void onSuccess(String result)
            {
                if (TextUtils.isEmpty(result))
                {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                }
                else
                {
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    AccountBox1_PayDoneToAddAccountResponse accountBox1_baseResponse = new Gson().fromJson(responseJson, AccountBox1_PayDoneToAddAccountResponse.class);
                    if("10000".equals(accountBox1_baseResponse.code))
                    {
                        accountId = accountBox1_baseResponse.data;
                        accountBox4_accountInfo.id = -1;
                        updateSql();
                        EventBus_Accountbox3_EditAccount event = new EventBus_Accountbox3_EditAccount();
                        EventBus.getDefault().post(event);
                    }
                    
                }
            }
            
            @Override
            public void onFailure()
            {
            }
        });
    }
    
    /**
     * Creates the dialog once and shows that same instance on every call.
     */
    private void showLoadingDialog()
    {
        if(mDialog == null)
        {
            mDialog = CommDialogManager.createOrderDialog(this, "请稍后\n正在登录...");
        }
        mDialog.show();
    }
    
    /**
     * Does nothing when the dialog was never created.
     */
    private void dismissLoadingDialog()
    {
        if(mDialog != null)
        {
            mDialog.dismiss();
        }
    }
    
    /**
     * Builds the QQ login manager from the current account and password with the flag true, then
     * starts it. The outcome comes back through onLoginSuccess or onFaild, and the plain onSuccess
     * callback is left empty.
     */
    private void qqPayLogin()
    {
        manager = new AccountBox4_TXLoginManager(mContext, account, pwd, true, new AccountBox4_TXLoginManager.TXLoginCallBack()
        {
            
            @Override
            public void onSuccess(String account, Object result)
            {
                
            }
            
            @Override
            public void onLoginSuccess(String account, String skey, String uin)
            {
            	accountBox4_accountInfo.skey = skey;
                accountBox4_accountInfo.uin = uin;
                // An empty skey counts as failure even though the success callback fired.
                if (TextUtils.isEmpty(accountBox4_accountInfo.skey))
                {// 插卡失败
                    dismissLoadingDialog();
                    CommToast.showToast(mContext, "登录失败");
                
                }
                else
                {// 插卡成功
                    // In pool mode, the first pool entry whose chargeAccount equals the logged-in
                    // account supplies accountId. For example, pool entries ("1", "100") and ("2",
                    // "200") with account "200" give accountId "2" and hasAdded true.
                    if(!TextUtils.isEmpty(goodsId))
                    {
                        boolean hasAdded = false;
                        if(accountList != null)
                        {
                            for (int j = 0; j < accountList.size(); j++)
                            {
                                if(account.equals(accountList.get(j).chargeAccount))
                                {
                                    hasAdded = true;
                                    accountId = accountList.get(j).id;
                                    break;
                                }
                            }
                        }
                        
                        if(hasAdded)
                        {
                            List<Entity_AccountBox4_AccountInfo> list;
                            try
                            {
                                // Reloading replaces the row object, so the new skey and uin are
                                // copied onto the loaded row. With no saved row, the current row
                                // is marked -1 so that updateSql creates it.
                                list = dao.queryBuilder().where().eq("mid", LoginUtil.getMid(mContext)).and().eq("accountId", accountId).query();
                                if(list != null && list.size()>0)
                                {
                                    accountBox4_accountInfo = list.get(0);
                                    accountBox4_accountInfo.skey = skey;
                                    accountBox4_accountInfo.uin = uin;
                                }
                                else
                                {
                                    accountBox4_accountInfo.id = -1;
                                }
                            }
                            catch (SQLException e)
                            {
                                e.printStackTrace();
                            }
                            
                            updateSql();
                        }
                        else
                        {
                            // An account not in the pool is registered first; saving happens
                            // inside addAccount's callback once the new id arrives.
                            addAccount(goodsId, account);
                        }

                    }
                    else
                    {
                        // Outside pool mode the verified row is saved directly.
                        updateSql();
                    }
                }
            }

            @Override
            public void onFaild(String account, String msg)
            {
                dismissLoadingDialog();
                if(!TextUtils.isEmpty(msg))
                {
                    // Maps known failure texts (wrong password, reclaimed or frozen account) to
                    // fixed toasts. Any other non-empty message is shown as given.
                    if(msg.contains("密码不正确"))
                    {
                        CommToast.showToast(mContext, "密码错误，请重新输入");
                    }
                    else if(msg.contains("回收") || msg.contains("冻结"))
                    {
                        CommToast.showToast(mContext, "登录失败，账号已被回收或冻结");
                    }
                    else
                    {
                        CommToast.showToast(mContext, msg);
                    }
                }
            }
            
        });
        // Starts the login only after the manager and its callback are assigned to the field.
        manager.Login();
    }
}
