/*
 * Shows a full-screen splash image from assets, then after one second runs the privacy-consent and
 * runtime-permission flow, then hands off to the SDK login and the game splash screen. Settings
 * come from the assets file config.txt, read through getStr as the value inside the first
 * <string>…</string> after a key. Consent is remembered in SPUtil under "ysxy" and permission
 * refusals are counted under "nopersitionentergame"; either one lets later launches skip the
 * dialog. Accepting a dialog, granting permissions or refusing them all lead to next(). next()
 * logs in through McSdkManager and then calls next1(), which either opens GameSplashActivity at
 * once or first shows an extra layout for three seconds.
 */
package com.brirelio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelio.channel.ChSdkManager;
import com.brirelio.channel.CommonDialog2;
import com.brirelio.channel.CommonDialog2_1;
import com.brirelio.channel.CommonDialog2_2;
import com.brirelio.channel.CommonDialog2_3;
import com.brirelio.channel.CommonDialogDynamic;
import com.brirelio.channel.CommonDialog_hw;
import com.brirelio.channel.LoginCallback;
import com.brirelio.mchgg.GameSplashActivity;
import com.brirelio.publicInterface.ReturnCallback;
import com.brirelio.publicInterface.TakeValueListener;
import com.brirelio.takevalue.TakeValueUtil;
import com.brirelio.util.HWCData;
import com.brirelio.util.SPUtil;
import com.brirelio.util.SignUtil;
import com.brirelio.util.SysApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestPermActivity extends Activity {
	/**
	 * When true, onResume asks again for the permissions in lackedPermission once and then clears
	 * the flag.
	 */
	boolean hashelp;
	/**
	 * Manifest permissions from permissionMap that are not yet granted. yixy and
	 * checkAndRequestPermission rebuild it; it is static so checkPermisssion can reach it from
	 * another activity.
	 */
	static List<String> lackedPermission;
	public static boolean isLandScape=false;
	/**
	 * Each privacy layout has its own dialog field, and its yszc method dismisses any earlier
	 * instance before creating a new one, so two copies are never shown together.
	 */
	CommonDialog2 dialog;
	CommonDialog2_1 dialog1;
	CommonDialog2_2 dialog2;
	CommonDialog2_3 dialog3;
	CommonDialog_hw dialog_hw;
	CommonDialogDynamic dialog_d;
	/**
	 * This activity, set first in onCreate.
	 */
	Context context;
	/**
	 * Keys and values are both the full manifest permission name; only requested permissions that
	 * match requirePermission are stored.
	 */
	private Map<String, String> permissionMap;
	/**
	 * Short names matched by substring against the app's requested permissions in addPermission;
	 * anything not listed here is never checked or requested.
	 */
	String[] requirePermission = new String[]{
			"READ_CALENDAR",
			"WRITE_CALENDAR",
			"CAMERA",
			"READ_CONTACTS",
			"WRITE_CONTACTS",
			"GET_ACCOUNTS",
			"ACCESS_FINE_LOCATION",
			"ACCESS_COARSE_LOCATION",
			"RECORD_AUDIO",
			"READ_PHONE_STATE",
			"CALL_PHONE",
			"READ_CALL_LOG",
			"WRITE_CALL_LOG",
			"ADD_VOICEMAIL",
			"USE_SIP",
			"PROCESS_OUTGOING_CALLS",
			"BODY_SENSORS",
			"SEND_SMS",
			"RECEIVE_SMS",
			"READ_SMS",
			"RECEIVE_WAP_PUSH",
			"RECEIVE_MMS",
			"READ_EXTERNAL_STORAGE",
			"WRITE_EXTERNAL_STORAGE"
	};
	/**
	 * Maps a user-facing permission label to its purpose text; addPermission fills it and the
	 * yszc2/3/4/hw dialogs list it. As a HashMap it has no fixed entry order.
	 */
	private Map<String, String> perssionDesc = new HashMap<>();
	/**
	 * Extra text spliced into each Chinese dialog message; it starts empty.
	 */
	String extstr="";
	/**
	 * Counts declines across all the Chinese dialogs; the third decline finishes the activity.
	 */
	int notAgreeTime=0;
	Bitmap logo;
	/**
	 * Screen size in pixels, used to stretch the splash image; next1 and RequestPermLayoutTask
	 * read these values again.
	 */
	int width;
	int height;
	Bitmap logo1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		isLandScape = isLandscape();
		SysApplication.getInstance().addActivity(this);
		permissionMap = new HashMap<String, String>();
		// Must run before any permission check, since lackedPermission is built only from
		// permissionMap.
		addPermission();
		// Read from this activity's own manifest meta-data; null is stored when the key is absent.
		String mainGame = getMetaDataStringFromActivity("mainGame_Activity", null);
		System.out.println("mainGame_Activity:"+ mainGame);
		SPUtil.putValue(this,"mainGame_Activity",mainGame);


		width=getWindowManager().getDefaultDisplay().getWidth();
		height=getWindowManager().getDefaultDisplay().getHeight();

		FrameLayout rootView=new FrameLayout(this);
		Bitmap logo =getImageFromAssetsFile(this,"logo_fullscreen.jpg");
		if(logo!=null){
			try{
				// Stretches the image to the exact screen size, so CENTER_CROP only has an effect
				// if the view ends up a different size than the screen.
				Bitmap logo1 =imgMatix(logo, width, height);
				ImageView imageView=new ImageView(this);
				imageView.setImageBitmap(logo1);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				rootView.addView(imageView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			}catch (Exception e){
				e.printStackTrace();
			}
		}else {
			System.out.println("===没有闪屏===请检查assets里有没有logo_fullscreen.jpg文件===");
		}


		setContentView(rootView);

		// The one-second delay keeps the splash on screen before any dialog or permission prompt
		// appears.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				crequestPerssion();

			}
		}, 1000);
	}

	public boolean isLandscape() {
		// Returns true only for the four landscape constants; unspecified, portrait and plain
		// sensor orientations all give false.
		int ori = getRequestedOrientation();
			if (ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || ori == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || ori == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || ori == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE ) {
				return true;
			}
    return false;
  }

    public synchronized String getAppName(Context context) {
        // Resolves the label through its resource id; if the label is not a resource or the lookup
        // fails, the exception is caught and null is returned.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void crequestPerssion(){
		// Language types other than 1 skip the privacy dialogs and go straight to the permission
		// check.
		if(McSdkManager.getInstance().getLanguageType() != 1){
			checkAndRequestPermission();
		}else{
			// A count of 1 or more means permissions were refused on an earlier launch, so the
			// game starts without asking again.
			int c = SPUtil.getValue(this, "nopersitionentergame", 0);
			if(c>=1){
				System.out.println("已经拒绝了直接进入游戏");
				next();

			}else {
				boolean hasysxy = SPUtil.getValue(context, "ysxy", false);
				if(hasysxy){
					System.out.println("已经提示过了，不zai提示");
					next();
				}else {
					System.out.println("1111");
					yixy(context);
				}
			}
		}
	}

	public static String getAssetFile(Context context,String fileName){
		// Lines are joined with no separator, so line breaks vanish; getStr still works because it
		// only searches for tags. Returns null when the file cannot be opened.
		StringBuffer sb = new StringBuffer();
		try (InputStream inputStream =context.getResources().getAssets().open(fileName)) {
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream,"UTF-8");
			BufferedReader br = new BufferedReader(inputStreamReader);
			String line = null;
			while((line = br.readLine()) != null){
				sb.append(line);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public int getResId(Context context, String name, String type){
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

  public void yixy(final Context context) {
	  final String configText = getAssetFile(context, "config.txt");
	  // getStr catches the exception a null configText causes, so calling it before the null check
	  // returns null rather than throwing.
	  final String hasyixy=getStr(configText,"YINSIZHENGCE","<string>","</string>");
	  if(configText==null){
		  System.out.println("缺少config.txt文件跳过隐私政策");
		  checkAndRequestPermission();
	  }else {
			try {
				// Catching Throwable also covers the case where checkSelfPermission is missing (it
				// exists only from API 23); such failures set allPermGranted to true.
				lackedPermission = new ArrayList<String>();
				for (String permission : permissionMap.keySet()) {
					if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
						lackedPermission.add(permission);
					}
				}
				if (lackedPermission.size() == 0) {
					System.out.println("权限已有进入" + McSdkManager.getInstance().sdktypeName);
					allPermGranted = true;
				} else {
					allPermGranted = false;
				}

			} catch (Throwable e) {
				e.printStackTrace();
				allPermGranted = true;
			}


			// The dialog is skipped only when consent is stored and no permission is missing;
			// checkAndRequestPermission then finds nothing to request and calls next().
			if (SPUtil.getValue(context, "ysxy", false) && allPermGranted) {
				checkAndRequestPermission();
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						width=getWindowManager().getDefaultDisplay().getWidth();
						height=getWindowManager().getDefaultDisplay().getHeight();

						// Dispatch example: YINSIZHENGCE "1" with YINSITYPE "2" runs yszc2, while
						// YINSIZHENGCE "0" always runs yszc_hw whatever YINSITYPE holds. A
						// YINSITYPE outside 0–4 shows no dialog.
						String yinsitype = getStr(configText, "YINSITYPE", "<string>", "</string>");


						int YINSITYPE = Integer.valueOf(yinsitype);
						if (hasyixy.equals("0")) {
							System.out.println("=======yszc haiwai==");
							yszc_hw();
						} else if (YINSITYPE == 0) {
							yszc0();
						} else if (YINSITYPE == 1) {
							yszc1();
						} else if (YINSITYPE == 2) {
							yszc2();
						} else if (YINSITYPE == 3) {
							yszc3();
						} else if (YINSITYPE == 4) {
							yszc4();

						}


					}
				}, 500);

			}
		}
	}
	private void yszc0() {
		String appName = getAppName(this);
		// The message combines the app label, the SDK type name and extstr.
		String desc = "欢迎使用《" + appName + "》。我们非常重视您的隐私和个人信息保护，在您使用本" +
				""+McSdkManager.getInstance().sdktypeName+"前请先阅读《用户服务协议》和《隐私政策》。如果您是未成年人，请您的监护人仔细阅读本用户服务协议和隐私政策。读取Android-ID、硬件序列号、IMEI、手机号OAID、MAC地址信息目的为保护账号安全。" +extstr+"您和您的监护人同意并接受全部条款后方可开始使用本"+McSdkManager.getInstance().sdktypeName +"。";
		if (dialog_d != null) {
			dialog_d.dismiss();
			dialog_d = null;
		}
		dialog_d = new CommonDialogDynamic(context);
		// config.txt is read again here, and SDK_TYPE only picks the dialog's game-type styling
		// through setDialogGameType.
		String SDK_TYPE = getStr(getAssetFile(context, "config.txt"), "SDK_TYPE", "<string>", "</string>");
		dialog_d.setDialogGameType(SDK_TYPE);
		dialog_d.setTitle("温馨提示").setMessage(desc).setSingle(false)
				.setOnClickBottomListener(new CommonDialogDynamic.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						dialog_d.dismiss();
						System.out.println("yszc1:"+SPUtil.getValue(RequestPermActivity.this.context, "ysxy", false));
						// The first acceptance stores consent and requests permissions. If consent
						// was already stored, the permission step is skipped and next() runs
						// directly.
						if(SPUtil.getValue(RequestPermActivity.this.context, "ysxy", false)==false){
							SPUtil.putValue(RequestPermActivity.this.context, "ysxy", true);
							checkAndRequestPermission();
						}else {
							next();
						}
					}

					@Override
					public void onNegtiveClick() {
						System.out.println("yszc1:"+McSdkManager.getInstance().umChannel);
						// Channels whose umChannel starts with "XM" close at the first decline.
						// Others see a toast on declines 1 and 2 and close on the third.
						if (McSdkManager.getInstance().umChannel.startsWith("XM")) {
							finish();
						} else {
							notAgreeTime++;
							if (notAgreeTime < 3) {
								Toast.makeText(context, "您需要阅读并同意后才可以使用本" + McSdkManager.getInstance().sdktypeName, Toast.LENGTH_LONG).show();
							} else {
								finish();
							}
						}
					}
				}).show();

	}

	/**
	 * Same flow as yszc0, but shown with CommonDialog2.
	 */
	private void yszc1() {
			String appName = getAppName(this);
			String desc = "欢迎使用《" + appName + "》。我们非常重视您的隐私和个人信息保护，在您使用本" +
					""+McSdkManager.getInstance().sdktypeName+"前请先阅读《用户服务协议》和《隐私政策》。如果您是未成年人，请您的监护人仔细阅读本用户服务协议和隐私政策。读取Android-ID、硬件序列号、IMEI、手机号OAID、MAC地址信息目的为保护账号安全。" +extstr+"您和您的监护人同意并接受全部条款后方可开始使用本"+McSdkManager.getInstance().sdktypeName +"。";
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new CommonDialog2(context);
		String SDK_TYPE = getStr(getAssetFile(context, "config.txt"), "SDK_TYPE", "<string>", "</string>");
		dialog.setDialogGameType(SDK_TYPE);
		dialog.setTitle("温馨提示").setMessage(desc).setSingle(false)
				.setOnClickBottomListener(new CommonDialog2.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						dialog.dismiss();
						System.out.println("yszc1:"+SPUtil.getValue(RequestPermActivity.this.context, "ysxy", false));
						if(SPUtil.getValue(RequestPermActivity.this.context, "ysxy", false)==false){
							SPUtil.putValue(RequestPermActivity.this.context, "ysxy", true);
							checkAndRequestPermission();
						}else {
							next();
						}
					}

					@Override
					public void onNegtiveClick() {
						System.out.println("yszc1:"+McSdkManager.getInstance().umChannel);
						if (McSdkManager.getInstance().umChannel.startsWith("XM")) {
							finish();
						} else {
							notAgreeTime++;
							if (notAgreeTime < 3) {
								Toast.makeText(context, "您需要阅读并同意后才可以使用本" + McSdkManager.getInstance().sdktypeName, Toast.LENGTH_LONG).show();
							} else {
								finish();
							}
						}
					}
				}).show();

	}

  private void yszc2() {
	  	String permText = "";
		// Each perssionDesc entry becomes a bullet line like "●label:\ntext\n"; with no matching
		// permissions the list is empty.
		for(String key : perssionDesc.keySet()){
			permText += "●" + key + ":\n" + perssionDesc.get(key) + "\n";
		}
		String appName = getAppName(this);
		String desc = "欢迎您使用《" + appName + "》。请您仔细阅读我们的用户服务协议、隐私政策，我们将严格遵守相关的法律法规和隐私政策以保护您的个人信息。" +extstr+ "为提供本"+McSdkManager.getInstance().sdktypeName +"的基本服务，我们需要如下权限，部分权限会收集" +
				""+McSdkManager.getInstance().sdktypeName +"正常运行必要的个人信息：\n\n"+permText+"\n设备信息:读取Android-ID、硬件序列号、IMEI、手机号OAID、MAC地址信息目的为保护账号安全\n" +
				"如果您不同意调用以上必要权限，或不同意我们收集并使用以上信息，将导致无法正常运行和使用我们的"+McSdkManager.getInstance().sdktypeName +"，您可选择卸载本"+McSdkManager.getInstance().sdktypeName +"/退出本"+McSdkManager.getInstance().sdktypeName +"/前往“设置“>“权限管理”关闭授权以终止对本"+McSdkManager.getInstance().sdktypeName +"的授权。";
		if (dialog1 != null) {
			dialog1.dismiss();
			dialog1 = null;
		}
		dialog1 = new CommonDialog2_1(context);
		String SDK_TYPE = getStr(getAssetFile(context, "config.txt"), "SDK_TYPE", "<string>", "</string>");
		dialog1.setDialogGameType(SDK_TYPE);
		dialog1.setTitle("我们保护您的隐私").setMessage(desc).setSingle(false)
				.setOnClickBottomListener(new CommonDialog2_1.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {

						dialog1.dismiss();
						if(SPUtil.getValue(RequestPermActivity.this.context, "ysxy", false)==false){
							SPUtil.putValue(RequestPermActivity.this.context, "ysxy", true);
							checkAndRequestPermission();
						}else {
							next();
						}
					}

					@Override
					public void onNegtiveClick() {
						System.out.println("yszc2:"+McSdkManager.getInstance().umChannel);
						if (McSdkManager.getInstance().umChannel.startsWith("XM")) {
							finish();
						} else {
							notAgreeTime++;
							if (notAgreeTime < 3) {
								Toast.makeText(context, "您需要阅读并同意后才可以使用本" + McSdkManager.getInstance().sdktypeName, Toast.LENGTH_LONG).show();
							} else {
								finish();
							}
						}
					}
				}).show();

  }
  /**
   * Same accept and decline handling as yszc2, but the permission list is inline ("label:text。")
   * and uses CommonDialog2_2.
   */
  private void yszc3() {
	  	String permText = "";
		for(String key : perssionDesc.keySet()){
			permText += key + ":" + perssionDesc.get(key) + "。";
		}
		String appName = getAppName(this);
		String desc = "欢迎您使用《" + appName + "》,我们非常重视您的个人信息保护，我们将通过《用户服务协议》和《隐私政策》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。" +extstr+ "\n1、为了您有良好的" +
				""+McSdkManager.getInstance().sdktypeName +"体验，我们会基于具体的场景收集您个人的信息，并严格按照隐私政策来管理保证您个人信息的安全。\n" +
				"2、基于您的授权，我们会收集以下权限:"+permText+
				"\n设备信息:读取Android-ID、硬件序列号、IMEI、手机号OAID、MAC地址信息目的为保护账号安全";
		if (dialog2 != null) {
			dialog2.dismiss();
			dialog2 = null;
		}
		dialog2 = new CommonDialog2_2(context);
		String SDK_TYPE = getStr(getAssetFile(context, "config.txt"), "SDK_TYPE", "<string>", "</string>");
		dialog2.setDialogGameType(SDK_TYPE);
		dialog2.setTitle("温馨提示").setMessage(desc).setSingle(false)
				.setOnClickBottomListener(new CommonDialog2_2.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						dialog2.dismiss();
						if(SPUtil.getValue(RequestPermActivity.this.context, "ysxy", false)==false){
							SPUtil.putValue(RequestPermActivity.this.context, "ysxy", true);
							checkAndRequestPermission();
						}else {
							next();
						}
					}

					@Override
					public void onNegtiveClick() {
						System.out.println("yszc3:"+McSdkManager.getInstance().umChannel);
						if (McSdkManager.getInstance().umChannel.startsWith("XM")) {
							finish();
						} else {
							notAgreeTime++;
							if (notAgreeTime < 3) {
								Toast.makeText(context, "您需要阅读并同意后才可以使用本" + McSdkManager.getInstance().sdktypeName, Toast.LENGTH_LONG).show();
							} else {
								finish();
							}
						}
					}
				}).show();

  }

  /**
   * Same text as yszc3, shown with CommonDialog2_3.
   */
  private void yszc4() {
	  	String permText = "";
		for(String key : perssionDesc.keySet()){
			permText += key + ":" + perssionDesc.get(key) + "。";
		}
		String appName = getAppName(this);
		String desc = "欢迎您使用《" + appName + "》,我们非常重视您的个人信息保护，我们将通过《用户服务协议》和《隐私政策》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。" +extstr+ "\n1、为了您有良好的" +
				""+McSdkManager.getInstance().sdktypeName +"体验，我们会基于具体的场景收集您个人的信息，并严格按照隐私政策来管理保证您个人信息的安全。\n" +
				"2、基于您的授权，我们会收集以下权限:"+permText+
				"\n设备信息:读取Android-ID、硬件序列号、IMEI、手机号OAID、MAC地址信息目的为保护账号安全";
		if (dialog3 != null) {
			dialog3.dismiss();
			dialog3 = null;
		}
		dialog3 = new CommonDialog2_3(context);
		String SDK_TYPE = getStr(getAssetFile(context, "config.txt"), "SDK_TYPE", "<string>", "</string>");
		dialog3.setDialogGameType(SDK_TYPE);
		dialog3.setTitle("温馨提示").setMessage(desc).setSingle(false)
				.setOnClickBottomListener(new CommonDialog2_3.OnClickBottomListener() {
					@Override
					public void onPositiveClick() {
						dialog3.dismiss();
						if(SPUtil.getValue(RequestPermActivity.this.context, "ysxy", false)==false){
							SPUtil.putValue(RequestPermActivity.this.context, "ysxy", true);
							checkAndRequestPermission();
						}else {
							next();
						}
					}

					@Override
					public void onNegtiveClick() {
						System.out.println("yszc3:"+McSdkManager.getInstance().umChannel);
						if (McSdkManager.getInstance().umChannel.startsWith("XM")) {
							finish();
						} else {
							notAgreeTime++;
							if (notAgreeTime < 3) {
								Toast.makeText(context, "您需要阅读并同意后才可以使用本" + McSdkManager.getInstance().sdktypeName, Toast.LENGTH_LONG).show();
							} else {
								finish();
							}
						}
					}
				}).show();

  }


	private void yszc_hw() {
		  String permText = "";
			for(String key : perssionDesc.keySet()){
				permText += key + ":" + perssionDesc.get(key) + "。";
			}

		if (dialog_hw != null) {
			dialog_hw.dismiss();
			dialog_hw = null;
		}
		String configText = getAssetFile(context, "config.txt");
		String yinsitype = getStr(configText, "YINSITYPE", "<string>", "</string>");
		// The YINSITYPE value is handed to the CommonDialog_hw constructor.
		int YINSITYPE = Integer.valueOf(yinsitype);
			dialog_hw = new CommonDialog_hw(context, YINSITYPE);
		String SDK_TYPE = getStr(configText, "SDK_TYPE", "<string>", "</string>");

			// The English message is fixed text; it does not use perssionDesc, the app label or
			// extstr.
			dialog_hw.setTitle("Privacy Policy").setMessage("1.Privacy description\n "+
				"The HuaweiAdsSdk_Demo is software providing a code demo for the HUAWEI Ads SDK."+
				" Connecting to the network, the software collects and processes information to identify devices, "+
				"providing customized services or ads. If you do not agree to collect the preceding information or"+
				 " do not agree to call related permissions or functions of your mobile phones, the software cannot "+
				 "run properly. You can stop data collection and uploading by uninstalling or exiting this software"+
				 ".\n 2.Demo description\n This demo is for reference only. Modify the content based on the user "+
				 "protocol specifications. \n 3.Advertising and marketing\n We will create a user group based on "+
				 "your personal information, collect your device information, usage information, and ad interactio"+
				 "n information in this app, and display more relevant personalized ads and other promotion content. "+
				 "In this process, we will strictly protect your privacy. You can learn more about how we collect and"+
				 " use your personal information in personalized ads based on Ads and Privacy. If you want to "+
				 "restrict personalized ads, you can tap here to open the ad setting page and enable the function "+
				 "of restricting personalized ads. After the function is enabled, you will still receive equivalent "+
				 "number of ads. However, the ad relevance will be reduced.\n")
					.setSingle(false)
					.setOnClickBottomListener(new CommonDialog_hw.OnClickBottomListener() {
						@Override
						public void onPositiveClick() {
							dialog_hw.dismiss();
							// Unlike the other dialogs, acceptance here always stores consent and
							// always goes to the permission request.
							SPUtil.putValue(RequestPermActivity.this.context, "ysxy", true);
										checkAndRequestPermission();

						}

						@Override
						public void onNegtiveClick() {
							System.out.println("yszchw:"+McSdkManager.getInstance().umChannel);
							// A decline only shows a toast; the dialog stays open and notAgreeTime
							// is not touched.
							Toast.makeText(context, "You need to read and agree before you can use this game", Toast.LENGTH_LONG).show();

						}
					}).show();

	}
	// the digit after "SD" set to 1 clears the app data, at most once per day
	public void qingdang(String str){
		// Example: "abSD1cd" finds "SD" at index 2 and reads the single character at index 4, "1".
		// A non-digit there, or "SD" at the very end, throws out of this method.
		String temp = "SD";
		int index = str.indexOf(temp);
		if(index!=-1){
			String status = str.substring(index + 2, index + 3);
			int st=Integer.valueOf(status);
			if(st==1){
				long recordTime = SPUtil.getLongValue(this,"recordTime",0);
				HWCData hwcData = new HWCData(this);
				// A recordTime of 0 means data has never been cleared, so it is cleared at once.
				// After that it is cleared only once 86,400,000 ms (24 hours) have passed.
				if (recordTime == 0) {
					hwcData.clearAllDataOfApplication(null);
					SPUtil.putLongValue(this,"recordTime",System.currentTimeMillis());
				} else {
					if (System.currentTimeMillis() - recordTime >= 24*60*60*1000) {
						hwcData.clearAllDataOfApplication(null);
						SPUtil.putLongValue(this,"recordTime",System.currentTimeMillis());
					}
				}
			}
		}
	}

	private String getMetaDataStringFromActivity(String name, String def) {
		Bundle metaDataBundle = getActivityMetaDataBundle(getPackageManager(), getComponentName());
			// Returns def when there is no meta-data bundle or the key is missing.
			// Bundle.getString gives null if the value is not a string, such as integer meta-data.
			if (metaDataBundle != null && metaDataBundle.containsKey(name)) {
						return metaDataBundle.getString(name);
							}
				return def;
	}
	private Bundle getActivityMetaDataBundle(PackageManager packageManager, ComponentName componentName) {
		Bundle metaDataBundle = null;
		try {
			// Returns null when the component cannot be found; the exception is only logged.
			metaDataBundle = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getMetaDataBundle", e.getMessage(), e);
		}
		return metaDataBundle;
	}

  	public void addPermission(){
	  try{
		  PackageManager pm = getPackageManager();
		  PackageInfo packageInfo  = pm.getPackageInfo(getPackageName(), 0);
		  PackageInfo mPackageInfo = pm.getPackageInfo(packageInfo.packageName,PackageManager.GET_PERMISSIONS);
		  String[] permissions = mPackageInfo.requestedPermissions;
				// Each requested permission is compared with every short name by substring, e.g.
				// "android.permission.READ_PHONE_STATE" contains "READ_PHONE_STATE". Repeated
				// matches just overwrite the same map key.
				for(int j=0;j<permissions.length;j++){
					String per = permissions[j];
					for(int k=0;k<requirePermission.length;k++){
						String rrp = requirePermission[k];
						if(per.contains(rrp)){
							permissionMap.put(per,per);
							// Read and write storage share one label, and so do the two location
							// permissions, so each appears only once in the dialogs.
							if(per.contains("READ_EXTERNAL_STORAGE")||per.contains("WRITE_EXTERNAL_STORAGE")){
								perssionDesc.put("读写存储权限","用于存储进度等"+McSdkManager.getInstance().sdktypeName+"数据");
							}
							if(per.contains("READ_PHONE_STATE")){
								perssionDesc.put("读取手机状态权限","用于获取设备识别码，统计活跃留存等信息");
							}
							if(per.contains("ACCESS_FINE_LOCATION")||per.contains("ACCESS_COARSE_LOCATION")){
								perssionDesc.put("粗略的位置信息","为用户提供地区排行榜等");
							}
						}
					}
				}


	  } catch (PackageManager.NameNotFoundException e) {
		  Log.e("##ddd", "Could'nt retrieve permissions for package");
	  }
  }
	private void getPermisson(Context context){
		PackageManager pm;
		try {
			pm = context.getPackageManager();
			PackageInfo packageInfo  = pm.getPackageInfo(context.getPackageName(), 0);
			PackageInfo mPackageInfo = pm.getPackageInfo( packageInfo.packageName,PackageManager.GET_PERMISSIONS);
			String[] permissions = mPackageInfo.requestedPermissions;
			// Looks up each requested permission and its group, discarding the results; the first
			// NameNotFoundException ends the loop and is logged.
			for (int i = 0; i < permissions.length; i++) {
				PermissionInfo permissionInfo = pm.getPermissionInfo(permissions[i], 0);

				String permissionGroup = permissionInfo.group;

				pm.getPermissionGroupInfo(permissionGroup, 0);

			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("##ddd", "Could'nt retrieve permissions for package");
		}

	}
	public Bitmap getImageFromAssetsFile(Context context,String file){
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try{
			// Returns null if the asset is missing (the IOException is caught) or if decodeStream
			// cannot decode it.
			InputStream is = am.open(file);
			image = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e){
			e.printStackTrace();
		}
		return image;
	}
	public Bitmap imgMatix(Bitmap bitmap,float targetwidth, float targetHeight){
		if(bitmap==null){
			System.out.println("该图片不存在");
			return null;
		}
		// 得到图片的宽，高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();

		// The two axes are scaled separately, so the aspect ratio is not kept. For example,
		// 720×1280 onto 1080×2340 gives 1.5 horizontally and about 1.83 vertically.
		float scalewidth=targetwidth/width;
		float scaleheight=targetHeight/height;

		matrix.postScale(scalewidth, scaleheight);

		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

	}

	/**
	 * Written only by yixy: true when no permission from permissionMap is missing or the check
	 * threw.
	 */
	public boolean allPermGranted = true;
	final void checkAndRequestPermission() {
		String configText = getAssetFile(context, "config.txt");
		String rp = getStr(configText, "requestPermissions", "<string>", "</string>");

		// A requestPermissions value of "0" in config.txt skips the permission request and goes on
		// to next().
		if ("0".equals(rp)) {
			next();
		} else {
			try {
				lackedPermission = new ArrayList<String>();
				for (String permission : permissionMap.keySet()) {
					if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
						lackedPermission.add(permission);
					}
				}
				if (lackedPermission.size() == 0) {
					System.out.println("权限已有进入" + McSdkManager.getInstance().sdktypeName);
					next();
				} else {
					String[] permissions = new String[lackedPermission.size()];
					lackedPermission.toArray(permissions);
					// Request code 1024 is the only code onRequestPermissionsResult treats as a
					// possible success.
					requestPermissions(permissions, 1024);
				}
			} catch (Throwable e) {
				e.printStackTrace();
				// A Throwable here, such as on platforms without runtime permissions, skips the
				// request and continues.
				next();
			}
		}
	}
  public View getAssetsLayout(String path){
    View v = null;
      AssetManager manager = getResources().getAssets();
      try {
        // openXmlResourceParser needs compiled binary XML packaged under this path. Any failure is
        // printed and gives null, so callers must check for null.
		XmlResourceParser xmlParser = manager.openXmlResourceParser("assets/"+path);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(xmlParser, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    return v;
  }
  public void next1(){
		// Every later step happens inside this callback. The returned string goes to qingdang
		// first, then the views are built through runOnUiThread, so the callback may arrive on any
		// thread.
		TakeValueUtil.getInstance().init(this, new TakeValueListener() {
			@Override
			public void doCallBack(String takegetstr) {
				qingdang(takegetstr);
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String configText = getAssetFile(context, "config.txt");
							String jkzg = getStr(configText, "JKZG", "<string>", "</string>");
							int Ijkzg = Integer.valueOf(jkzg);

							String jkzg_y = getStr(configText, "JKZG_y", "<string>", "</string>");
							int ijkzg_y = jkzg_y == null ? 1 : Integer.valueOf(jkzg_y);

							// JKZG "0" opens GameSplashActivity at once. Any other value shows the
							// splash again with the jkzg overlay for 3000 ms first.
							if (Ijkzg == 0) {
								Intent intent = new Intent(RequestPermActivity.this, GameSplashActivity.class);
								startActivity(intent);
								finish();
							} else {
								FrameLayout rootView=new FrameLayout(context);
								Bitmap logo =getImageFromAssetsFile(context,"logo_fullscreen.jpg");
								if(logo!=null){
									try{
										Bitmap logo1 =imgMatix(logo, width, height);
										ImageView imageView=new ImageView(context);
										imageView.setImageBitmap(logo1);
										imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
										rootView.addView(imageView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
									}catch (Exception e){
										e.printStackTrace();
									}
								}

								View jkzg_l =getAssetsLayout("res/layout/jkzg.xml");


											// A JKZG_y of 2 swaps in the jkzg2.xml layout instead
											// of jkzg.xml.
											if(ijkzg_y==2){
												jkzg_l =getAssetsLayout("res/layout/jkzg2.xml");

											}


								if(jkzg_l!=null){
									rootView.addView(jkzg_l,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
									// The overlay view tagged "rzxx" gets the app's "sdk_rzxx"
									// string resource; a layout without that tag is left
									// unchanged.
									TextView rzxx = (TextView) getViewByTag(jkzg_l, "rzxx");
									if(rzxx!=null){
										rzxx.setText(getResources().getString(getResId("sdk_rzxx","string")));
									}
								}

								setContentView(rootView);



								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (isFinishing()) return;
										Intent intent = new Intent(RequestPermActivity.this, GameSplashActivity.class);
										startActivity(intent);
										finish();
									}
								}, 3000);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
  public int getResId(String name,String type){
    return getResources().getIdentifier(name, type, getPackageName());
  }
    public View getViewByTag(View parentView, Object tag) {
		// The tag is compared with equals against every view in the subtree, and null is returned
		// when nothing matches.
		return parentView.findViewWithTag(tag);


    }

  public void next(){
	  	try{
			System.out.println("=======requestActivityOncreate===");
			// exits shortly after when the app signature differs from the configured one
			if(!McSdkManager.getInstance().singpkg.equals("0")){
				// The process exit is posted 100 ms later, so the steps below still start in the
				// meantime.
				byte[] abc= Base64.decode(McSdkManager.getInstance().singpkg1[0], Base64.DEFAULT);
				String sign1=new String(abc);
				String signature = SignUtil.getSignature(this);
				if(!sign1.equals(signature)){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							System.exit(0);
						}
					}, 100);
				}


			}
			McSdkManager.getInstance().requestActivityOncreate(this);
			// next1 runs only when the login callback fires; any Throwable before this point skips
			// login and calls next1 directly.
			McSdkManager.getInstance().paysdk.login(this, new LoginCallback() {
				@Override
				public void doCallBack() {
					next1();
				}
			});
		}catch (Throwable e){
				e.printStackTrace();
			next1();
		}

  }





	private boolean hasAllPermissionsGranted(int[] grantResults) {
		// An empty array counts as all granted.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hashelp) {
			String[] permissions = new String[lackedPermission.size()];
			lackedPermission.toArray(permissions);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(permissions, 1024);

			}
			hashelp = false;

		}

		// Lifecycle forwarding to ChSdkManager swallows every error so the launch flow is not
		// interrupted.
		try {
			ChSdkManager.getInstance().onResume();
		} catch (Throwable e) {
			e.printStackTrace();
		}



	}

	@Override
	protected void onPause() {
		super.onPause();
		try {

			ChSdkManager.getInstance().onPause();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		McSdkManager.getInstance().onNewIntentInvoked(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		McSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks again for the list last computed here from any activity. The context must be an
	 * Activity, and the result goes to that activity's callback, not this one.
	 */
	public static void checkPermisssion(Context context){
		if (lackedPermission != null && lackedPermission.size() > 0) {
			String[] permissions = new String[lackedPermission.size()];
			lackedPermission.toArray(permissions);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				((Activity)context).requestPermissions(permissions, 1024);

			}
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		System.out.println("requestCode:"+requestCode);
		for(int i=0;i<permissions.length;i++){
			System.out.println("permissions:"+permissions[i]);
		}
		for(int i=0;i<grantResults.length;i++){
			System.out.println("grantResults:"+grantResults[i]);
		}
		// An empty result array (an interrupted request) does nothing, so the flow waits for
		// another request.
		if (grantResults.length> 0) {
			if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
				next();

			} else {
				// Any denial increments the stored refusal count and still continues into next().
				// Once the count is 1 or more, language-type-1 launches skip the privacy dialog.
				int count = SPUtil.getValue(this,"nopersitionentergame",0);
				count++;
				SPUtil.putValue(this,"nopersitionentergame",count);
				next();
			}
		}
	}
	public void addyiszdialog(){

	}



	public static void getImeiOaid(Context context, ReturnCallback returnCallback){

	}
	/**
	 * Example: for "YINSITYPE<string>2</string>" with key "YINSITYPE", it finds the key, then the
	 * first "<string>" after it, and returns "2". The first occurrence of the key wins, so for
	 * keys like "JKZG" and "JKZG_y" the order in the file matters. A null str or any missing tag
	 * returns null.
	 */
	public static String getStr(String str, String key, String startTag, String endTag) {
		try{
			int index1 = str.indexOf(key);
			if(index1==-1){
				return null;
			}

			String fromKey = str.substring(index1);

			int  index2 = fromKey.indexOf(startTag);
			if(index2==-1){
				return null;
			}
			String afterStartTag = fromKey.substring(index2+startTag.length());

			int  index3 = afterStartTag.indexOf(endTag);
			if(index3==-1){
				return null;
			}
			return afterStartTag.substring(0, index3);
		}catch (Exception e){
			System.out.println("没找到，返回空");
			e.printStackTrace();
		}
		return null;
	}

}
