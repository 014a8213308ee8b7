/*
 * Bridges the game's ChannelInterface calls to the vivo union SDK for login, payment, missed-order
 * recovery and exit. appInit must run first to read ids from string resources and register the
 * missed-order handler. activityInit then stores the activity, creates the exit handler and loads
 * the pending-order cache, and requestActivityOncreate starts the SDK and login. mcpay keeps one
 * current order in fields and appends it to a SharedPreferences string, which the pay callback and
 * the missed-order path trim once an order settles. SDK callbacks report results back to the
 * game's PayListener, LoginCallback and ExitListener.
 */
package com.brirelio.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.brirelio.paydemo.VivoSign;
import com.brirelio.paydemo.bean.OrderBean;
import com.brirelio.paydemo.bean.RoleInfoBean;
import com.brirelio.paydemo.util.VivoUnionHelper;
import com.brirelio.publicInterface.ChannelInterface;
import com.brirelio.publicInterface.ExitListener;
import com.brirelio.publicInterface.PayListener;
import com.brirelio.publicInterface.ReturnCallback;
import com.brirelio.util.VivoGameCenterManager;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChSdkManager implements ChannelInterface{

    private static final String TAG = "PayDemoApplication";
    public static boolean initOnce;
    public static ChSdkManager instance;
    /**
     * The activity passed to activityInit; the pay, exit, login and cache code cast it to Activity
     * or read preferences through it, so it must be set before any of them run.
     */
    public Context context;
    /**
     * Set in appInit; getResId and initsdk read it, so appInit has to come before both.
     */
    public Context applicationContext;
    public String AppID = "";
    public String AppKey = "";
    public String StoreID = "";
    /**
     * Prefix for the indexes built by getBillingIndex; it stays empty here, so an index is just
     * the zero-padded number.
     */
    private String TID = "";
    String appId = "";
    //商品只支持单次购买等于 true,其他 false
    HashMap<String, String> freeItem = null;
    //true 展示付费点
    boolean isShowDialog = false;

    boolean hasApplicationInit;

    /**
     * ppid is the billing point of the order currently being paid, and the pay callback reports
     * this value to currentPayListener.
     */
    int ppid , hour;
    int num =3;

    /**
     * Listener that recovered orders are delivered to; setPaySuccess or orderQuery sets it, and
     * login only queries missed orders while it is non-null.
     */
    public PayListener paysif;
    /**
     * Stored by login and run after each successful account login.
     */
    LoginCallback lc;
    /**
     * Written by the award dialog listeners: true on confirm, false on cancel.
     */
    boolean isaward;


    /**
     * Every construction assigns the static instance, so the most recently built manager becomes
     * the shared one.
     */
    public ChSdkManager() {
        instance = this;
    }

    /**
     * Creates a manager lazily only when none exists yet; otherwise it returns whichever manager
     * was constructed last.
     */
    public static ChSdkManager getInstance() {
        if (instance==null)
            instance = new ChSdkManager();
        return instance;
    }

    /**
     * context is assigned before initOrder because initOrder reads preferences through it; rh
     * binds to the calling thread's looper and must exist before exit confirms.
     */
    @Override
    public void activityInit(Activity activity) {
        this.context = activity;
        rh = new RHandler();

        initOrder();
    }

    String version = "1.0.0";


    String orderTitle;

    String orderDesc;

    String orderAmount;

    String orderTime;



    @Override
    public void appInit(Application application) {
        applicationContext = application;
        System.out.println(applicationContext);
        System.out.println(applicationContext.getResources());
        // getResId returns 0 for a missing name, and getString(0) then throws, so VIVO_APPID,
        // VIVO_STOREID and VIVO_APPKEY must exist as string resources.
        AppID = applicationContext.getResources().getString(getResId("VIVO_APPID", "string"));
        StoreID = applicationContext.getResources().getString(getResId("VIVO_STOREID", "string"));
        AppKey = applicationContext.getResources().getString(getResId("VIVO_APPKEY", "string"));
        appId = AppID;
        storeId = StoreID;
        System.out.println("===========AppID======" + AppID);
        System.out.println("===========StoreID======" + StoreID);
        // Routes missed-order results from the SDK to checkOrder through mMissOrderEventHandler.
        VivoUnionHelper.registerMissOrderEventHandler(applicationContext, mMissOrderEventHandler);
    }

    private VivoPayInfo mVivoPayInfo;


    /**
     * Receives login results from the SDK; initsdk registers it before starting login.
     */
    private VivoAccountCallback mAcccountCallback = new VivoAccountCallback() {

        @Override
        public void onVivoAccountLogin(String nick, String uid, String token) {
            System.out.println("登录成功" + nick + "," + token);
            //新增渠道sdk统计数据接口（需游戏方提供）
            mUid = uid;
            // mUid, stored just above, is the uid that orderQuery and createPayInfo use; the role
            // info reported here is built from fixed literal strings.
            VivoRoleInfo vivoRoleInfo = new VivoRoleInfo("角色ID", "角色等级", "角色名称", "区服ID", "区服名称");
            VivoUnionHelper.reportRoleInfo(vivoRoleInfo);
            Toast.makeText(applicationContext, "登录成功", Toast.LENGTH_SHORT).show();
            //补单操作调用
            if (paysif != null) {
                // Missed orders are queried only once a pay listener exists, because checkPay1
                // delivers through paysif.
                VivoUnionSDK.queryMissOrderResult(uid);
            }
            if(lc != null){
                // The game's login callback runs last, after the uid and role info are in place.
                lc.doCallBack();
            }
        }

        @Override
        public void onVivoAccountLoginCancel() {
            System.out.println("取消登录");
            // Each cancel starts login again at once; context must be an Activity for this cast.
            VivoUnionSDK.login((Activity) context);
        }

        @Override
        public void onVivoAccountLogout(int code) {
        }
    };


    /**
     * Expects comma-separated key:value parts and uses the values of the second and third. For
     * example, "k:v,cmd:haoping,data:x" gives sendInfo "haoping" and opens the store page. Too few
     * parts, or a part without a colon, throws, and the catch below prints and swallows the error.
     */
    @Override
    public void getMessage(String msg,ReturnCallback callback){
        try {
            String[] msgArray = msg.split(",");
            String sendInfo = msgArray[1].split(":")[1];
            String data = msgArray[2].split(":")[1];
            if(sendInfo.equals("haoping"))    {
                jumpApp((Activity) context);
            }
            System.out.println(" msg =" + msg);

            if (sendInfo.equals("getChannelInfo")) {
                // The channel info string reaches callback.uiCallBack whenever the SDK delivers
                // it.
                VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
                    @Override
                    public void onReadResult(String s) {
                        System.out.println(" result =" + s);
                        callback.uiCallBack(s);
                    }
                });
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Role data attached to each order, made entirely of literal strings.
     */
    public RoleInfoBean getRoleInfoBean() {
        return new RoleInfoBean("用户余额", "用户vip等级", "用户角色等级", "工会", "角色ID", "角色名", "区服信息");
    }

    /**
     * As a side effect, this sets cpPayOrderNumber to the current millisecond time, so mcpay must
     * call it before writing the cache entry; the amount is cpOrderAmount in cents.
     */
    public OrderBean getOrderBean() {
        cpPayOrderNumber = String.valueOf(System.currentTimeMillis());
        return new OrderBean(cpPayOrderNumber, "扩展参数", "https://game-backend.example/api/vivo/pay", cpOrderAmount,
                productName, productName, getRoleInfoBean());
    }

    /**
     * Reports on the order whose number and billing point are held in cpPayOrderNumber and ppid,
     * so a second mcpay before this fires changes which order it reports.
     */
    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
            //游戏发货逻辑
            Log.i(TAG, "onVivoPayResult: " + orderResultInfo.getTransNo());
            Log.i(TAG, "CpOrderNumber: " + cpPayOrderNumber);
            // Success, cancel and plain failure each drop the cache entry, while code -100 keeps
            // it so a later missed-order query can still deliver the order.
            if (code == 0) {
                // 支付成功
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                currentPayListener.onSuccess(ppid);
                removeCacheRequestId(cpPayOrderNumber);
                // Only a successful payment is reported complete to the SDK here.
                VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo());

            } else if (code == -1){
                // 取消支付
                Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
                currentPayListener.onCancel(ppid);
                removeCacheRequestId(cpPayOrderNumber);
            } else if (code == -100){
                // 状态未知，转为查询订单
                Toast.makeText(context, "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
                // doQuery asks the SDK for the logged-in uid's missed orders; any delivery then
                // goes through checkOrder.
                doQuery(currentPayListener);

            }else {
                currentPayListener.onFalse(ppid);
                removeCacheRequestId(cpPayOrderNumber);
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };



    String notifyUrl = "http://127.0.0.1:8080/vivopay/vivoPay/testNotify";

    float price = 0;

    // 缓存格式: 订单号,计费点,商品名,订单号,金额(分)
    private void addRequestIdToCache(String cpPayOrderNumber,String ppid,String productName,int price) {
        // commit writes synchronously, and the set and the stored string are both updated so that
        // they stay in step.
        SharedPreferences sp = context.getSharedPreferences("pay_request_requestids",
                Context.MODE_PRIVATE);
        // For example, order 1700 with ppid 4 at price 6.0 gives
        // "1700,005,<productName>,1700,600", because mcpay passes the order number again as the
        // name argument.
        String add = cpPayOrderNumber + "," + ppid + "," + this.productName + "," + productName + "," + price;
        unCheckPayRequestId_code.add(add);
        String cache = sp.getString(UNCHECKPAYREQUESTID_CODE, "");
        cache +=  add + ";";

        // All pending orders live under this one key, and removeCacheRequestId rewrites it from
        // the set.
        sp.edit().putString(UNCHECKPAYREQUESTID_CODE, cache).commit();
        System.out.println("============addRequestIdToCache:"+add);
        System.out.println("add============="+sp.getString(UNCHECKPAYREQUESTID_CODE,""));

    }

    /**
     * Looks for the given cp order number in the pending set and, on a match, delivers through
     * paysif. The billing index is parsed back, so "005" becomes 5 and onSuccess receives 4, the
     * original ppid.
     */
    private void checkPay1(String orderNumber) {
        System.out.println("订单查询checkPay:"+orderNumber);
        // 本地记录的未发货订单
        if (!unCheckPayRequestId_code.isEmpty()) {
            Iterator<String> it = unCheckPayRequestId_code.iterator();
            System.out.println("订单查询");
            while (it.hasNext()) {
                String mr = it.next();
                String[] mrArray = mr.split(",");
                String cpOrder = mrArray[0];
                int goodIndex = Integer.valueOf(mrArray[1]);

                System.out.println("订单查询：" + mr);
                if (cpOrder.equals(orderNumber)) {
                    // send prop
                    paysif.onSuccess(goodIndex -1);
                    showLog("发放对应商品:" +mrArray[2]+","+ mrArray[1]);
                    removeCacheRequestId(cpOrder);
                    // 集合已被修改，不能继续使用当前迭代器
                    break;
                }
            }
        } else
            showLog("订单查询game checkPay: no pay to check");


    }

    /**
     * Same as orderQuery, so it also replaces paysif with the given listener.
     */
    @Override
    public void doQuery(PayListener payListener) {
        orderQuery(payListener);
    }

    /**
     * Drops the first cached entry whose text contains requestId anywhere, then rewrites the
     * stored string from what remains; an empty set writes an empty string.
     */
    private void removeCacheRequestId(String requestId){
        SharedPreferences sp = context.getSharedPreferences("pay_request_requestids",
                Context.MODE_PRIVATE);

        Iterator<String> it = unCheckPayRequestId_code.iterator();
        while(it.hasNext()){
            String temp = it.next();
            if(temp.indexOf(requestId) != -1) {
                System.out.println("============remove:"+temp);
                unCheckPayRequestId_code.remove(temp);
                // The break is required, because removing from the set while its iterator is live
                // would make the next it.next() throw ConcurrentModificationException.
                break;
            }
        }

        String add = "";
        it = unCheckPayRequestId_code.iterator();
        while(it.hasNext()){
            String temp = it.next();
            add += temp + ";";
        }
        System.out.println("remove============="+add);
        sp.edit().putString(UNCHECKPAYREQUESTID_CODE, add).commit();
    }

    private void sendProp(OrderResultInfo orderResultInfo) {
        //调用上报接口， 完成订单
        VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo(), true);
    }

    /**
     * The single preference key that holds every pending order, joined by ';'.
     */
    private static final String UNCHECKPAYREQUESTID_CODE = "UN_CHECK_PAY_REQUEST_CODE";

    /**
     * Registered in appInit; orders the SDK hands to it go straight to checkOrder.
     */
    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List<OrderResultInfo> orderResultInfo) {
            //游戏发货逻辑
            Log.i(TAG, "registerOrderResultEventHandler: orderResultInfos = " + orderResultInfo);
            checkOrder(orderResultInfo);
        }
    };

    /**
     * Delivers each order locally if its cp number is in the pending cache, then reports every
     * transaction number in one batch, including those with no local match; a null or empty list
     * does nothing.
     */
    public void checkOrder(List<OrderResultInfo> orderResultInfo) {
        if (orderResultInfo != null && !orderResultInfo.isEmpty()) {
            ArrayList<String> transNos = new ArrayList<>();
            for (int i = 0; i < orderResultInfo.size(); i++) {
                checkPay1(orderResultInfo.get(i).getCpOrderNumber());
                transNos.add(orderResultInfo.get(i).getTransNo());
            }
            VivoUnionHelper.reportOrderComplete(transNos);
        }
    }

    /**
     * Both game-center methods delegate to the VivoGameCenterManager singleton.
     */
    public void enterGameCenter(Activity activity){

        VivoGameCenterManager.getInstance().enterGameCenter(activity);

    }

    public boolean isGetAward(){
        return VivoGameCenterManager.getInstance().isGetAward();
    }

    /**
     * Lifecycle hooks that this channel leaves empty.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }


    /**
     * Message 1 finishes the activity and then kills the process; any other what value only
     * reaches the base Handler.
     */
    class RHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                System.out.println("vivo== exit");

                ((Activity) context).finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * Created in activityInit; the exit confirm path posts to it.
     */
    RHandler rh;



    /**
     * Shows the SDK exit dialog on the UI thread. On confirm, exitListener.onExit runs first, then
     * a background thread waits 500 ms and sends message 1 to rh. Cancel only calls
     * exitListener.onCancel.
     */
    @Override
    public void exit(ExitListener exitListener) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                VivoUnionSDK.exit((Activity) context, new VivoExitCallback() {
                    @Override
                    public void onExitCancel() {
                        exitListener.onCancel();
                    }

                    @Override
                    public void onExitConfirm() {
                        exitListener.onExit();
                        System.out.println("vivo exit");
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // The 500 ms pause lets work started by onExit run before
                                    // RHandler kills the process.
                                    Thread.sleep(500);
                                    rh.sendEmptyMessage(1);

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });
            }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntentInvoked(Intent intent) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void more(){
    }

    /**
     * Current local time with Chinese year, month and day markers and padding spaces.
     */
    public String getTime() {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss     ");
        //获取当前时间

        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);

    }

    /**
     * Looks up a resource id by name and type in this app's package; getIdentifier returns 0 when
     * nothing matches, and appInit must already have set applicationContext.
     */
    public int getResId(String name, String type) {
        System.out.println("applicationContext" + applicationContext);
        //通过上下文获取到Resources对象
        Resources resources = applicationContext.getResources();
        //通过Resources获取包名
        String packageName = applicationContext.getPackageName();
        return resources.getIdentifier(name, type, packageName);
    }




    /**
     * Listener for the payment started by the latest mcpay; the pay callback reports to it, not to
     * paysif.
     */
    PayListener currentPayListener;

    /**
     * Order amount in cents as a decimal string, set by mcpay.
     */
    private String cpOrderAmount;

    public void setPaySuccess(PayListener paysif){
        this.paysif = paysif;
        System.out.println("psif+++++++++++++++++++"+this.paysif);
    }

    String productName;
    String mUid = "";
    private String cpPayOrderNumber;



    /**
     * Queries missed orders again with the current paysif; the device-id save dialog calls this.
     */
    void doOrder() {
        orderQuery(paysif);
    }

    /**
     * Replaces paysif before querying, so later deliveries from checkPay1 go to the new listener.
     */
    public void orderQuery(PayListener paysif){
        this.paysif = paysif;
        System.out.println("订单查询orderQuery");
        // The query runs only once login has replaced the initial empty mUid.
        if (mUid != "") {
            VivoUnionHelper.queryMissOrderResult(mUid);
        }

    }

    /**
     * Rounds price to cents, so 6.0 gives 600 and 0.99 gives 99, then starts payment with signed
     * pay info built from mUid and a new order bean. The cache entry is written afterwards with
     * the order number that getOrderBean just set, so initOrder can reload it after a restart.
     */
    @Override
    public void mcpay(int ppid,float price,String msg,PayListener paysif){
        System.out.println("oppo=========pay");
        this.price = price;
        currentPayListener = paysif;
        productName = msg;
        int cent = Math.round(price * 100);
        this.ppid = ppid;
        cpOrderAmount = "" + cent;
        VivoPayInfo payInfo = VivoSign.createPayInfo(mUid,getOrderBean());
        VivoUnionHelper.payV2((Activity) context, payInfo, mVivoPayCallback);
        addRequestIdToCache(cpPayOrderNumber, getBillingIndex(ppid),cpPayOrderNumber,cent);
    }

    /**
     * Zero-pads pos+1 to three digits after TID: pos 0 gives "001", pos 8 gives "009", pos 9 gives
     * "010", and pos 99 gives "0100".
     */
    public String getBillingIndex(int pos){
        if(pos < 9)
            return TID+ "00"+(pos+1);
        else
            return TID+"0"+(pos+1);
    }

    String signature;

    String signMethod = "MD5";

    String storeOrder = "";

    /**
     * Hands the activity to the game-center manager, then starts the SDK and login;
     * applicationContext must already be set.
     */
    public void requestActivityOncreate(Activity activity) {
        System.out.println("==initSdk==");
        VivoGameCenterManager.getInstance().lanchActivityOncreate(activity);
        initsdk(activity);
    }
    /**
     * Only stores the callback; initsdk starts login, and the callback runs on a later login
     * success.
     */
    public void login(Activity loginact,LoginCallback lc) {
       this.lc = lc;
    }


    void initsdk(Activity actContext) {
        VivoUnionHelper.initSdk(applicationContext, false);
        // The account callback is registered before login starts so that the result has a
        // receiver.
        VivoUnionSDK.registerAccountCallback(actContext, mAcccountCallback);
        VivoUnionSDK.login(actContext);
    }


    /**
     * 跳转到 vivo 应用商店中本应用的详情页
     *
     * @param activity
     *            当前 Activity，用于取包名和启动跳转
     * @return 是否成功跳转
     */
    private static boolean jumpApp(Activity activity) {
        boolean isJump = false;
        try {
            String pkgName = activity.getPackageName();
            Intent localIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pkgName + "&th_name=need_comment"));
            // Limits the intent to one store package; if that app is absent, startActivity throws
            // and false is returned.
            localIntent.setPackage("com.bbk.appstore");
            activity.startActivity(localIntent);
            isJump = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isJump;
    }



    /**
     * Pending orders, one comma-joined entry each; null until initOrder runs.
     */
    Set<String> unCheckPayRequestId_code = null;

    /**
     * Formats the current time with pattern; passing the "" literal uses yyyy-MM-dd HH:mm:ss.
     */
    private String getNowDateTime(String pattern) {

        if (pattern == "") pattern = "yyyy-MM-dd HH:mm:ss";
        Date nowdate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(nowdate);
    }

    /**
     * Rebuilds the pending set from the stored string and resets freeItem to an empty map; it must
     * run before any pay path touches unCheckPayRequestId_code.
     */
    public void initOrder() {

        SharedPreferences sp = context.getSharedPreferences("pay_request_requestids",
                Context.MODE_PRIVATE);
        String cache = sp.getString(UNCHECKPAYREQUESTID_CODE, "");
        // "a;b;" splits into a and b, while an empty cache yields one empty piece, which the loop
        // skips.
        String[] mr = cache.split(";");
        System.out.println("init============="+cache);
        unCheckPayRequestId_code = new HashSet<String>();
        int i = 0;
        while (i < mr.length) {
            System.out.println(mr[i]);
            if (mr[i].equals("")) {
                i++;
                continue;
            }
            unCheckPayRequestId_code.add(mr[i]);
            i++;
        }

        freeItem = new HashMap<String, String>();

    }



    String storeId = "";



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Keeps every log line since creation, and each showLog prints the whole buffer, so output
     * grows with each call.
     */
    StringBuffer sbLog = new StringBuffer();
    private void showLog(String str){
        String d = new SimpleDateFormat("MMddhhmmssSSS")
                .format(new Date());
        sbLog.append(d+":"+str);
        sbLog.append('\n');
        System.out.println(sbLog.toString());
    }
}
