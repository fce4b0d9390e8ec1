/*
 * Builds pickers from the pickerview library that share the same Chinese cancel and confirm
 * labels, title size, white backgrounds and button colors. The caller supplies the selection
 * listener, shows the returned view and receives the chosen result through that listener. Neither
 * picker is dismissed by tapping outside it, and neither is shown as a dialog.
 */
package com.callevel.eduhadoop.parents.Utils;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

public class PickViewUtils {

    /**
     * The title comes from the caller. Cancel and submit colors are each set twice, and the later
     * calls replace the earlier ones on the builder, so the buttons end up #999999 and #157DCD.
     * The options to pick from are not set here.
     */
    public static OptionsPickerView createPickerView(Context context, OnOptionsSelectListener listener, String title) {
        return new OptionsPickerBuilder(context, listener)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubCalSize(14)
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#11A8ED"))
                .setTitleSize(15)
                .setOutSideCancelable(false)
                .setTitleText(title)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#157DCD"))
                .setCancelColor(Color.parseColor("#999999"))
                .setTitleBgColor(Color.parseColor("#ffffff"))
                .setBgColor(Color.parseColor("#ffffff"))
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }


    /**
     * The setType flags turn on the year, month and day wheels and hide hour, minute and second,
     * so only a date is picked. isCyclic makes each wheel wrap from its last value to its first.
     * The hour and minute labels belong to hidden wheels.
     */
    public static TimePickerView createTimePickerView(Context context, OnTimeSelectListener listener) {
        return new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setSubCalSize(14)
                .setCancelColor(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#11A8ED"))
                .setTitleSize(15)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#157DCD"))
                .setCancelColor(Color.parseColor("#999999"))
                .setTitleBgColor(Color.parseColor("#ffffff"))
                .setBgColor(Color.parseColor("#ffffff"))
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

}
