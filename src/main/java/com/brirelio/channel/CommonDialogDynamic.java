/*
 * Builds a consent dialog entirely in code, with no layout XML: an optional title and image, a
 * scrolling message, an agreement line whose two bracketed phrases open the SDK's two agreement
 * pages, and a pair of buttons. Callers store text and options through chainable setters and then
 * call show. The first show runs onCreate, which builds the view tree and fills it, and every show
 * refills the widgets from the fields, so setter values take effect at the next show. Background
 * and button images come from assets under res/yszc/, with plain styling when a file is absent.
 * The positive button reports a click only when the agree checkbox is ticked, and whether that box
 * starts ticked and hidden is read from config.txt on each refresh.
 */
package com.brirelio.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelio.McSdkManager;
import com.brirelio.ui.Callback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the caller's settings in plain fields beside the widget references that createContentView
 * creates; the widget fields stay null until the dialog is first shown.
 */
public class CommonDialogDynamic extends Dialog {
    private String message, title, positive, negtive;
    private TextView titleTv, messageTv;
    private Button negtiveBn, positiveBn;
    private CheckBox chkagree;
    private TextView agreeText;
    /**
     * Must contain both bracketed phrases that setupClickableAgreement searches for, or the
     * missing phrase stays plain, unclickable text.
     */
    private String agreeTextContent = "阅读并同意《用户服务协议》和《隐私政策》";
    private ImageView imageIv;
    /**
     * -1 means no content image; any other value is passed to setImageResource and makes imageIv
     * visible.
     */
    private int imageResId = -1;
    private ImageView titleImageIv;
    
    /**
     * When true, refreshView hides the negative button so only the positive one remains.
     */
    private boolean isSingle = false;
    public OnClickBottomListener onClickBottomListener;
    /**
     * Appended to the toast shown when the positive button is pressed without ticking the agree
     * box.
     */
    private String gametype = "游戏";
    private Context actContext;
    /**
     * Measured once in the constructor, so the width and scroll-height ratios always use the
     * screen size at construction time.
     */
    private int screenWidth;

    private int screenHeight;
    
    /**
     * Folder prefix for bg.png, tongyi.png and jujue.png; a missing file yields null from
     * getImageFromAssets, and the default look is kept.
     */
    private static final String ASSETS_IMAGE_PATH = "res/yszc/";

    /**
     * Receives clicks from both buttons; neither handler in this class dismisses the dialog, so
     * the implementation decides what happens next.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();
        void onNegtiveClick();
    }

    /**
     * The context is cast to Activity here and again in the key listener, so passing any other
     * Context throws ClassCastException.
     */
    public CommonDialogDynamic(Context context) {
        super(context);
        actContext = context;
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        View dialogView = createContentView();
        setContentView(dialogView);
        
        // 设置宽度
        int dialogWidth = screenWidth > screenHeight ? screenWidth * 3 / 4 : screenWidth * 4 / 5;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            dialogWidth, 
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        // FrameLayout params are used because setContentView places the view inside the window's
        // content frame, where this gravity centres it.
        dialogView.setLayoutParams(layoutParams);
        
        // Touching outside does not cancel the dialog, so only the buttons or the back key can end
        // it.
        setCanceledOnTouchOutside(false);
        initEvent();
        
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back finishes the host Activity instead of only closing the dialog, and returning
                // true consumes the event. The listener sees both the down and the up event, so
                // finish can run twice.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ((Activity) actContext).finish();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Builds the whole tree top to bottom in a vertical LinearLayout and stores the widgets that
     * refreshView and initEvent use; onCreate calls it before initEvent, so those fields are set
     * in time.
     */
    private View createContentView() {
        // 主容器 - Linear Layout
        LinearLayout mainLayout = new LinearLayout(actContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        
        // 设置背景图片
        Bitmap bgBitmap = getImageFromAssets(ASSETS_IMAGE_PATH + "bg.png");
        if (bgBitmap != null) {
            BitmapDrawable bgDrawable = new BitmapDrawable(actContext.getResources(), bgBitmap);
            mainLayout.setBackground(bgDrawable);
        } else {
            mainLayout.setBackgroundColor(Color.WHITE);
        }
        // Converted with dpToPx, so the padding scales with density; for example, 16 dp at density
        // 2.0 gives 32 px.
        int padding = dpToPx(16);
        mainLayout.setPadding(padding, dpToPx(20), padding, dpToPx(16));
        
        // 标题图片
        titleImageIv = new ImageView(actContext);
        LinearLayout.LayoutParams titleImageParams = new LinearLayout.LayoutParams(
            dpToPx(80), dpToPx(80)
        );
        titleImageIv.setLayoutParams(titleImageParams);
        titleImageIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        titleImageIv.setVisibility(View.GONE);
        mainLayout.addView(titleImageIv);
        
        // 标题
        titleTv = new TextView(actContext);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleParams.gravity = Gravity.CENTER;
        titleParams.bottomMargin = dpToPx(8);
        titleTv.setLayoutParams(titleParams);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(Color.parseColor("#333333"));
        titleTv.setTextSize(18);
        titleTv.setVisibility(View.GONE);
        mainLayout.addView(titleTv);
        
        // 内容图片
        imageIv = new ImageView(actContext);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        imageParams.gravity = Gravity.CENTER;
        imageParams.bottomMargin = dpToPx(12);
        imageIv.setLayoutParams(imageParams);
        imageIv.setMaxWidth(dpToPx(150));
        imageIv.setMaxHeight(dpToPx(150));
        imageIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageIv.setVisibility(View.GONE);
        mainLayout.addView(imageIv);
        
        // 内容ScrollView
        ScrollView scrollView = new ScrollView(actContext);
        // Fixed height for the message area, a fifth of the screen height in landscape and a third
        // in portrait, so longer messages scroll; for example, a portrait height of 2340 gives 780
        // px.
        int maxHeight = screenWidth > screenHeight ? screenHeight / 5 : screenHeight / 3;
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            maxHeight
        );
        scrollParams.bottomMargin = dpToPx(12);
        scrollView.setLayoutParams(scrollParams);
        scrollView.setVerticalScrollBarEnabled(true);
        
        messageTv = new TextView(actContext);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        messageTv.setLayoutParams(messageParams);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setTextColor(Color.parseColor("#666666"));
        messageTv.setTextSize(14);
        // Adds 3 dp of extra line spacing on top of a 1.2 line-height multiplier.
        messageTv.setLineSpacing(dpToPx(3), 1.2f);
        messageTv.setPadding(dpToPx(8), 0, dpToPx(8), 0);
        scrollView.addView(messageTv);
        mainLayout.addView(scrollView);
        
        // 协议勾选区域
        LinearLayout agreeLayout = new LinearLayout(actContext);
        agreeLayout.setOrientation(LinearLayout.HORIZONTAL);
        agreeLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams agreeParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        agreeParams.bottomMargin = dpToPx(16);
        agreeLayout.setLayoutParams(agreeParams);
        
        chkagree = new CheckBox(actContext);
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        chkagree.setLayoutParams(checkParams);
        // Hidden at first; refreshView sets its visibility and checked state from the Check_Agree
        // config value.
        chkagree.setVisibility(View.GONE);
        agreeLayout.addView(chkagree);
        
        agreeText = new TextView(actContext);
        LinearLayout.LayoutParams agreeTextParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        agreeText.setLayoutParams(agreeTextParams);
        agreeText.setGravity(Gravity.CENTER);
        agreeText.setTextColor(Color.parseColor("#555555"));
        agreeText.setTextSize(13);
        agreeLayout.addView(agreeText);
        mainLayout.addView(agreeLayout);
        
        // 按钮区域
        LinearLayout buttonLayout = new LinearLayout(actContext);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        buttonLayout.setLayoutParams(buttonLayoutParams);
        
        negtiveBn = new Button(actContext);
        LinearLayout.LayoutParams negtiveParams = new LinearLayout.LayoutParams(
            0, dpToPx(44), 1
        );
        negtiveParams.rightMargin = dpToPx(8);
        negtiveBn.setLayoutParams(negtiveParams);
        negtiveBn.setGravity(Gravity.CENTER);
        negtiveBn.setTextSize(15);
        
        positiveBn = new Button(actContext);
        LinearLayout.LayoutParams positiveParams = new LinearLayout.LayoutParams(
            0, dpToPx(44), 1
        );
        positiveParams.leftMargin = dpToPx(8);
        positiveBn.setLayoutParams(positiveParams);
        positiveBn.setGravity(Gravity.CENTER);
        positiveBn.setTextSize(15);
        
        buttonLayout.addView(negtiveBn);
        buttonLayout.addView(positiveBn);
        mainLayout.addView(buttonLayout);
        
        // 设置按钮背景（如果有的话）
        Bitmap agreeBg = getImageFromAssets(ASSETS_IMAGE_PATH + "tongyi.png");
        if (agreeBg != null) {
            positiveBn.setBackground(new BitmapDrawable(actContext.getResources(), agreeBg));
        }
        Bitmap disagreeBg = getImageFromAssets(ASSETS_IMAGE_PATH + "jujue.png");
        if (disagreeBg != null) {
            negtiveBn.setBackground(new BitmapDrawable(actContext.getResources(), disagreeBg));
        }
        
        // Fills the widgets right after they exist; show calls refreshView again, so on the first
        // show it runs twice.
        refreshView();
        return mainLayout;
    }

    /**
     * 从Assets目录加载图片
     */
    private Bitmap getImageFromAssets(String path) {
        AssetManager assetManager = actContext.getResources().getAssets();
        Bitmap bitmap = null;
        
        // A missing asset makes open throw IOException, which is printed and leaves bitmap null;
        // decodeStream also returns null for undecodable data, so every caller checks for null.
        try {
            InputStream inputStream = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return bitmap;
    }

    /**
     * Copies the fields into the widgets on each show. An empty message leaves the previous text
     * in place rather than clearing it, and an empty title hides the title view.
     */
    private void refreshView() {
 
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
 
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
   
        if (!TextUtils.isEmpty(agreeTextContent)) {
            // Plain text goes in first so that addTextClick can find the phrase offsets in
            // agreeText's current text.
            agreeText.setText(agreeTextContent);
            // 设置协议部分为可点击链接
            setupClickableAgreement();
        }
   
        // With no positive text set, the button falls back to a fixed default label.
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("同意");
        }
  
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            // The default negative label depends on the channel prefix from McSdkManager: one
            // label for XM channels, another for OPPO, and a generic one for all others.
            if (McSdkManager.getInstance().umChannel.startsWith("XM")) {
                negtiveBn.setText("退出");
            } else if (McSdkManager.getInstance().umChannel.startsWith("OPPO")) {
                negtiveBn.setText("拒绝");
            } else {
                negtiveBn.setText("不同意");
            }
        }
  
        if (imageResId != -1) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }
    
        // Only the negative button is hidden; the positive button's weight then lets it fill the
        // row alone.
        if (isSingle) {
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
        }
    
        // config.txt is read from assets on every refresh, and Check_Agree is taken from between
        // the string tags. A value of 0 ticks and hides the box, so the positive button works at
        // once; any other value shows an unticked box that the user must tick.
        String configContent = McSdkManager.getInstance().getAssetFile(actContext, "config.txt");
        String checkAgree = McSdkManager.getInstance().getStr(
            configContent, "Check_Agree", "<string>", "</string>"
        );
        
        if (checkAgree.equals("0")) {
            chkagree.setChecked(true);
            chkagree.setVisibility(View.GONE);
        } else {
            chkagree.setChecked(false);
            chkagree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置协议部分为可点击链接
     */
    private void setupClickableAgreement() {
        // The builder holds the same characters as agreeText, so offsets found in agreeText line
        // up with it for both spans.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(agreeTextContent);
        
        // 添加隐私政策点击
        addTextClick(spanBuilder, "《隐私政策》", new Callback() {
			
			@Override
			public void doCallBack() {
	            McSdkManager.getInstance().ysxy(actContext);		
			}
		});
        
        // 添加用户服务协议点击
        addTextClick(spanBuilder, "《用户服务协议》", new Callback() {
			
			@Override
			public void doCallBack() {
	            McSdkManager.getInstance().yhxy(actContext);		
			}
		});
    }
    
    /**
     * Finds the phrase in agreeText's current text, adds a clickable span and a blue colour over
     * it in the shared builder, then sets the builder back as the text. With the default text, the
     * privacy phrase starts at index 14 and ends at 14 + 6 = 20. If the phrase is absent, nothing
     * changes.
     */
    private void addTextClick(SpannableStringBuilder stringBuilder, String text, final Callback cb) {
        int start = agreeText.getText().toString().indexOf(text);
        if (start < 0) {
            return;
        }
        
        int end = start + text.length();
        ClickableSpan span = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
            	cb.doCallBack();
            }
        };
        
        stringBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        agreeText.setText(stringBuilder);
    }

    /**
     * onClickBottomListener is read at click time, so a listener set after show still gets clicks;
     * with no listener, both buttons do nothing.
     */
    private void initEvent() {
   
        positiveBn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    // The box must be ticked; otherwise a long toast naming gametype is shown and
                    // the listener is not called.
                    if (chkagree.isChecked()) {
                        onClickBottomListener.onPositiveClick();
                    } else {
                        Toast.makeText(actContext, "您需要勾选同意才能进入" + gametype, 
                            Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
 
        negtiveBn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    // The negative click needs no ticked box and goes straight to the listener.
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }
   
    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, 44 dp at density 2.75
     * gives 121.0 + 0.5, which truncates to 121.
     */
    private int dpToPx(int dp) {
        float density = actContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void show() {
        // The first call to super.show triggers onCreate, which builds the views before
        // refreshView runs, so refreshView never sees null widgets.
        super.show();
        refreshView();
    }

    /**
     * Setters only store values and return this for chaining; the values reach the widgets at the
     * next refreshView, which runs on show.
     */
    public CommonDialogDynamic setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public CommonDialogDynamic setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CommonDialogDynamic setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public CommonDialogDynamic setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public CommonDialogDynamic setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public CommonDialogDynamic setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public CommonDialogDynamic setSingle(boolean isSingle) {
        this.isSingle = isSingle;
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained; the value is read
     * only when the toast is built.
     */
    public void setDialogGameType(String gametype) {
        this.gametype = gametype;
    }
}
