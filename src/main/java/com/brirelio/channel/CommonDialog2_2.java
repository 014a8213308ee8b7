package com.brirelio.channel;

import android.content.Context;

/** A consent dialog shown for one YINSITYPE; it looks and works as CommonDialogDynamic. */
public class CommonDialog2_2 extends CommonDialogDynamic {

    public interface OnClickBottomListener extends CommonDialogDynamic.OnClickBottomListener {
    }

    public CommonDialog2_2(Context context) {
        super(context);
    }
}
