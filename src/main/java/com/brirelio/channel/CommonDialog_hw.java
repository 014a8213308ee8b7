package com.brirelio.channel;

import android.content.Context;

/** The overseas consent dialog; it looks and works as CommonDialogDynamic, whatever YINSITYPE it is given. */
public class CommonDialog_hw extends CommonDialogDynamic {

    public interface OnClickBottomListener extends CommonDialogDynamic.OnClickBottomListener {
    }

    public CommonDialog_hw(Context context, int yinsitype) {
        super(context);
    }
}
