/*
 * Lists the user's head teachers as cards, each with a course title, the teacher's name, a WeChat
 * id, a business-type icon and a copy button. The list given to the constructor is kept as is and
 * not copied, so getItemCount and bind read the caller's list directly. onCreateViewHolder
 * delegates to createTeacherViewHolder and onBindViewHolder delegates to bind. bind fills the card
 * and wires the copy button to log a click and open CopyWechatIdDialog. The stored context
 * inflates the rows and is cast to QLActivity on a copy tap, so it has to be one.
 */
package com.cyrabex.hexiaoyu.ui.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.HeadTeacherBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.CopyWechatIdDialog;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.List;

public class MyHeadTeacherAdapter extends RecyclerView.Adapter {

    Context context;
    List<HeadTeacherBean.Teacher> teachers;

    public MyHeadTeacherAdapter(Context context, List<HeadTeacherBean.Teacher> teacherList){
        this.teachers = teacherList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTeacherViewHolder(parent, viewType);
    }

    @NonNull
    public TeacherViewHolder createTeacherViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context and passes parent only for its layout params.
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.viewholder_head_teacher,parent,false);
        TeacherViewHolder teacherViewHolder = new TeacherViewHolder(view);
        return teacherViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TeacherViewHolder viewHolder = (TeacherViewHolder) holder;
        bind(viewHolder,position);
    }


    public void bind(@NonNull TeacherViewHolder holder, int position){
        // Reads the caller's list at this position, so that list must not shrink without the
        // adapter being told.
        HeadTeacherBean.Teacher teacher = teachers.get(position);
        FontUtils.applyLanting(holder.sourceNameView);
        holder.sourceNameView.setText(TextUtils.isEmpty(teacher.getTitle())?"":teacher.getTitle());
        // An empty or null value leaves only the label. A non-empty name or id is appended to it,
        // so a teacher named X shows the label followed by X.
        holder.teacherNameView.setText(TextUtils.isEmpty(teacher.getTeacherName())?"我的班主任：":"我的班主任：" + teacher.getTeacherName());
        holder.wechatView.setText(TextUtils.isEmpty(teacher.getTeacherWechatNum())?"微信号：":"微信号：" + teacher.getTeacherWechatNum());
        // Only the two known business types set the icon. For an empty or other type the image
        // view is cleared and shows no icon.
        holder.sourceTypeView.setImageDrawable(null);
        if(!TextUtils.isEmpty(teacher.getBusinessType())){
            String businessType = teacher.getBusinessType();
            switch (businessType){
                case "LAUNCHCOURSE":
                    holder.sourceTypeView.setImageResource(R.mipmap.ic_course_experience);
                    break;
                case "COURSE":
                    holder.sourceTypeView.setImageResource(R.mipmap.ic_course_formal);
                    break;
                default:
                    break;
            }
        }
        FontUtils.applyLanting(holder.copyWechatView);
        // A fresh listener replaces the old one on every bind, so a recycled card copies the id of
        // the teacher it now holds. The id is read from the captured teacher when tapped, after
        // the click is logged.
        holder.copyWechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logClick("activity_head_teacher","copy_wechatid");
                CopyWechatIdDialog.show((QLActivity)context,teacher.getTeacherWechatNum());
            }
        });
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder{

        TextView sourceNameView;
        TextView wechatView;
        ImageView sourceTypeView;
        TextView teacherNameView;
        TextView copyWechatView;

        public TeacherViewHolder(View itemView){
            super(itemView);

            sourceNameView = itemView.findViewById(R.id.tv_source_name);
            teacherNameView = itemView.findViewById(R.id.tv_teacher_name);
            wechatView = itemView.findViewById(R.id.tv_wechat_id);
            copyWechatView = itemView.findViewById(R.id.tv_copy_wechat_id);
            sourceTypeView = itemView.findViewById(R.id.iv_source_type);
        }


    }
}
