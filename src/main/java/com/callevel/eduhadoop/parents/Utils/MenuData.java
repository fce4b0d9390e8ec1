package com.callevel.eduhadoop.parents.Utils;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.callevel.eduhadoop.activity.publics.WebActivity;
import com.callevel.eduhadoop.constant.Constant;
import com.callevel.eduhadoop.entity.ShortcutMenuBean;
import com.callevel.eduhadoop.parents.R;
import com.callevel.eduhadoop.parents.activity.home.AttendanceActivity;
import com.callevel.eduhadoop.parents.activity.home.ChooseGradeActivity;
import com.callevel.eduhadoop.parents.activity.home.JiaoyuResActivity;
import com.callevel.eduhadoop.parents.activity.home.PaymentActivity;
import com.callevel.eduhadoop.parents.activity.home.QueryConsumeActivity;
import com.callevel.eduhadoop.parents.activity.home.QuestionnaireActivity;
import com.callevel.eduhadoop.parents.activity.home.RechargeActivity;
import com.callevel.eduhadoop.parents.activity.home.SignUpActivity;
import com.callevel.eduhadoop.parents.activity.login.UnLoginActivity;
import com.callevel.eduhadoop.parents.activity.study.AddressBookActivity;
import com.callevel.eduhadoop.parents.activity.study.GradeActivity;
import com.callevel.eduhadoop.parents.activity.study.HomeworkActivity;
import com.callevel.eduhadoop.parents.activity.study.TimetableActivity;
import com.callevel.eduhadoop.utils.Utils;

import java.util.ArrayList;

/**
 * 首页快捷菜单
 */
public class MenuData {
    public static final String parents_key = "parents_menu";
    //默认首页菜单(最多7个)
    public static final String deauftdata = "4,8,11,5,12,7,9";

    private static final String[] names = {"在线课堂", "报名平台", "新生报名", "安全考勤", "消费查询", "一卡通充值", "老师通讯",
            "家庭作业", "班级课表", "调查问卷", "成绩查询", "学校缴费", "教育资源", "生活缴费"};
    private static final int[] resIds = {R.mipmap.menu_zxkt, R.mipmap.menu_bmpt, R.mipmap.menu_xsbm, R.mipmap.menu_aqkq,
            R.mipmap.menu_xfcx, R.mipmap.menu_yktcz, R.mipmap.menu_lstx, R.mipmap.menu_jtzy, R.mipmap.menu_bjkb,
            R.mipmap.menu_dcwj, R.mipmap.menu_cjcx, R.mipmap.menu_xxjf, R.mipmap.menu_jyzy, R.mipmap.menu_shjf};

    private static ShortcutMenuBean getBean(int index, int type) {
        ShortcutMenuBean bean = new ShortcutMenuBean();
        bean.setId(index + 1);
        bean.setName(names[index]);
        bean.setResId(resIds[index]);
        bean.setType(type);
        return bean;
    }

    public static ArrayList<ShortcutMenuBean> getAllMenu() {
        ArrayList<ShortcutMenuBean> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(getBean(i, 1));
        }
        return list;
    }

    /**
     * @param flag 1:已选菜单(按ids顺序)  0:其余菜单
     */
    public static ArrayList<ShortcutMenuBean> getCurrtMenu(Context context, int flag, String ids) {
        ArrayList<String> idList = new ArrayList<>();
        if (!Utils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                idList.add(id.trim());
            }
        }
        ArrayList<ShortcutMenuBean> list = new ArrayList<>();
        if (flag == 1) {
            for (String id : idList) {
                for (int i = 0; i < names.length; i++) {
                    if (id.equals((i + 1) + "")) {
                        list.add(getBean(i, 1));
                    }
                }
            }
        } else {
            for (int i = 0; i < names.length; i++) {
                if (!idList.contains((i + 1) + "")) {
                    list.add(getBean(i, 0));
                }
            }
        }
        return list;
    }

    public static void startActivity(Context context, String name) {
        Intent intent = null;
        if (name.contains("在线课堂")) {
            intent = new Intent(context, ChooseGradeActivity.class);
        } else if (name.contains("报名平台")) {
            intent = new Intent(context, WebActivity.class)
                    .putExtra("title", "报名平台")
                    .putExtra("onceFinish", true)
                    .putExtra("url", "https://forms.example/f/registration");
        } else if (name.contains("新生报名")) {
            intent = new Intent(context, SignUpActivity.class);
        } else if (!SPUtils.getInstance().getBoolean("isLogin")) {
            intent = new Intent(context, UnLoginActivity.class);
        } else {
            switch (name) {
                case "安全考勤":
                    if (VIPPermissionUtil.selectVipFlagByMenuId(600)) {
                        intent = new Intent(context, AttendanceActivity.class);
                    }
                    break;
                case "消费查询":
                case "一卡通充值":
                    if (!VIPPermissionUtil.selectVipFlagByMenuId(name.equals("消费查询") ? 601 : 606)) {
                        return;
                    }
                    if (Utils.isEmpty(Constant.NOW_CAEDID)) {
                        Utils.toastShort(context, "获取卡务信息失败");
                        return;
                    }
                    intent = new Intent(context, name.equals("消费查询") ? QueryConsumeActivity.class : RechargeActivity.class);
                    break;
                case "老师通讯":
                    if (VIPPermissionUtil.selectVipFlagByMenuId(602)) {
                        intent = new Intent(context, AddressBookActivity.class);
                    }
                    break;
                case "家庭作业":
                    if (VIPPermissionUtil.selectVipFlagByMenuId(603)) {
                        intent = new Intent(context, HomeworkActivity.class);
                    }
                    break;
                case "班级课表":
                    if (VIPPermissionUtil.selectVipFlagByMenuId(605)) {
                        intent = new Intent(context, TimetableActivity.class);
                    }
                    break;
                case "调查问卷":
                    intent = new Intent(context, QuestionnaireActivity.class);
                    break;
                case "成绩查询":
                    if (VIPPermissionUtil.selectVipFlagByMenuId(604)) {
                        intent = new Intent(context, GradeActivity.class);
                    }
                    break;
                case "学校缴费":
                    if (Utils.isEmpty(Constant.NOW_STUDENT_ID)) {
                        Utils.toastShort(context, "请先选择学生");
                        return;
                    }
                    intent = new Intent(context, PaymentActivity.class);
                    break;
                case "教育资源":
                    intent = new Intent(context, JiaoyuResActivity.class);
                    break;
                case "生活缴费":
                    VIPPermissionUtil.selectVipFlagByMenuId(607);
                    break;
                default:
            }
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
