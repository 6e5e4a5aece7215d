/*
 * Edits one name string and returns it to the caller. The current name arrives in the "name" extra
 * and pre-fills the field. Tapping save returns the typed text in a "name" extra with RESULT_OK
 * and finishes. The save button is enabled, with the matching background, only while the field is
 * non-empty, both at start and after each edit.
 */
package com.cyrabex.hexiaoyu.ui.activity.newbie;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.KeyboardUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class EditBabyNameActivity extends QLActivity {

    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.save_tv)
    TextView save_tv;

    private String originalName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the caller passed no extra; TextUtils.isEmpty treats that the same as
        // an empty string.
        originalName = getIntent().getStringExtra("name");
        FontUtils.applyFont(save_tv);

        if(!TextUtils.isEmpty(originalName)){
            name_et.setText(originalName);
            save_tv.setEnabled(true);
            save_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
            // Puts the cursor after the pre-filled text so typing appends to it.
            name_et.setSelection(name_et.getText().length());
        }else{
            save_tv.setEnabled(false);
            save_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
        }
        addNameWatcher();
        // Opens the soft keyboard on the field after a 100 ms delay.
        KeyboardUtils.showKeyboardDelayed(name_et, 100L);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_baby_name;
    }

    private void addNameWatcher(){
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables save, so this screen cannot return an empty name through
                // the button.
                if(s.length() == 0){
                    save_tv.setEnabled(false);
                    save_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                }else{
                    save_tv.setEnabled(true);
                    save_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                }
            }
        });
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.save_tv:
                String name = name_et.getText().toString();
                // Only the new Intent passed to setResult reaches the caller's onActivityResult;
                // this line changes only this activity's own intent.
                getIntent().putExtra("name", name);
                Intent intent = new Intent();
                intent.putExtra("name", name);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
