package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;

import java.util.ArrayList;

/**
 * 筛选用的单选对话框
 */
public class ShowDialog {

    public interface DialogInterface {
        void returnData(ArrayList<EType> list, String value);
    }

    /**
     * Lists the keys with the first selected row checked. A choice selects only that row, puts its
     * key on the button and hands back the list and the chosen value.
     */
    public static void showRadioDialog(Activity activity, String title, final Button button,
                                       final ArrayList<EType> list, final DialogInterface callBack) {
        String[] keys = new String[list.size()];
        int checked = -1;
        for (int i = 0; i < list.size(); i++) {
            keys[i] = list.get(i).getKey();
            if (checked < 0 && list.get(i).isSelect()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity).setTitle(title)
                .setSingleChoiceItems(keys, checked, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setSelect(i == which);
                        }
                        button.setText(list.get(which).getKey());
                        dialog.dismiss();
                        callBack.returnData(list, list.get(which).getValue());
                    }
                }).show();
    }
}
