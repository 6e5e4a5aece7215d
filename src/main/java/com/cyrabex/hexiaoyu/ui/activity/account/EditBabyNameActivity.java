/*
 * Lets the user edit a name received in the "name" extra and sends the edited text back to the
 * caller. `onCreate` prefills the text field, sets the save control's enabled state and background
 * to match, and shows the keyboard. A text watcher then keeps that state in step with whether the
 * field is empty. A click on save puts the text into a result intent under "name" with `RESULT_OK`
 * and finishes, so the caller reads the new name from that extra.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.KeyboardUtils;

/**
 * 编辑宝宝昵称
 */
public class EditBabyNameActivity extends QLActivity {


    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.save_tv)
    TextView save_tv;

    /**
     * Initial name from the launching intent; it may be null when the extra is absent.
     */
    private String babyName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_baby_name;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        babyName = getIntent().getStringExtra("name");

        FontUtils.applyLanting(save_tv);
        // `TextUtils.isEmpty` treats null and "" alike, so both start with save disabled and the
        // pale background; a name such as "Lily" is shown with the cursor placed at index 4, its
        // end.
        if (!TextUtils.isEmpty(babyName)) {
            name_et.setText(babyName);
            save_tv.setEnabled(true);
            save_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
            name_et.setSelection(name_et.getText().length());
        } else {
            save_tv.setEnabled(false);
            save_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
        }

        initContentView();
        // The keyboard is requested 100 ms later rather than at once, while the screen is still
        // being laid out.
        KeyboardUtils.showKeyboardDelayed(name_et, 100L);
    }

    private void initContentView() {

        name_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Only the length is checked, so whitespace-only text such as "  " (length 2) still
            // enables save; deleting to zero characters disables it again.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    save_tv.setEnabled(true);
                    save_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                } else {
                    save_tv.setEnabled(false);
                    save_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                }
            }
        });
    }

    /**
     * Acts only when the view's id is the save control's; any other view passed in is ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.save_tv) {
            String name = name_et.getText().toString();
            getIntent().putExtra("name", name);
            Intent data = new Intent();
            // The returned name is the raw field text, not trimmed, and is sent under the same
            // "name" key used for input.
            data.putExtra("name", name);
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
