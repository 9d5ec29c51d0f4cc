package com.galmetra.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.ResultModel;
import com.galmetra.android.model.ShareModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/**
 * List adapter for share posts. The edit button shows only on the logged-in user's own posts, and
 * admins get delete and seal actions on every row.
 */
public class ShareAdapter extends GenericListAdapter<ShareModel> {
    private ShareModel currentItem;
    private PreferenceStore preferenceStore;
    private boolean isAdmin;
    /**
     * Number of days sent as deny_days. 36500 is the value the forever choice in
     * DenyDaysChangeListener sets. showSealInvitationDialog resets it to 3 each time it opens.
     */
    int denyDays = 36500;

    public ShareAdapter(Context ctx, List<ShareModel> list) {
        super(ctx, list);
        this.context = ctx;
        this.items = list;
        // isAdmin is read once here, so a later change to USER_ADMIN has no effect until a new
        // adapter is built.
        preferenceStore = new PreferenceStore(context);
        isAdmin = preferenceStore.getBoolean("USER_ADMIN", false);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // currentItem is overwritten on every bind. Listeners get their row's model through setTag
        // instead, so a click acts on the row it came from.
        currentItem = items.get(position);
        ShareViewHolder holder;
        if (convertView == null) {
            holder = new ShareViewHolder();
            // The layout is inflated without a parent, so the root's layout_width and
            // layout_height from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_item_listview_share, null);
            holder.quality = (ImageView) convertView.findViewById(R.id.quality);
            holder.sealShareImage = (ImageView) convertView.findViewById(R.id.seal_share_image);
            holder.editButton = (TextView) convertView.findViewById(R.id.edit);
            holder.title = (TextView) convertView
                    .findViewById(R.id.title);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.user_name);
            holder.shareTime = (TextView) convertView
                    .findViewById(R.id.share_time);
            holder.commentCount = (TextView) convertView
                    .findViewById(R.id.comment_count);
            holder.sealInvitationButton = (TextView)convertView
                    .findViewById(R.id.seal_invitation);
            holder.deleteInvitationButton = (TextView)convertView.
                    findViewById(R.id.delete_invitation);
            holder.photo = (MyCircleImageView) convertView.findViewById(R.id.photo);
            holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.item_layout);
            holder.invitationLayout = (LinearLayout)convertView.findViewById(R.id.invitation_layout);
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }
        isEnabled(position);
        holder.title.setText(currentItem.title);
        holder.userName.setText(currentItem.user_name);
        holder.commentCount.setText(currentItem.comment_count);
        // Views are recycled, so the tag and listener are set again on every bind to point at this
        // row's model.
        holder.editButton.setTag(currentItem);
        holder.editButton.setOnClickListener(new ShareItemClickListener(this));
        // Edit shows only when LOGIN_STATE is true and the stored USER_ID equals the post's
        // user_id.
        if(preferenceStore.getBoolean("LOGIN_STATE", false)
                && preferenceStore.getString("USER_ID").equals(currentItem.user_id)){
            holder.editButton.setVisibility(View.VISIBLE);
        } else{
            holder.editButton.setVisibility(View.GONE);
        }

        // A non-numeric update_time makes Long.valueOf throw. The exception is caught and
        // shareTime is left as it was.
        if(currentItem.update_time!=null){
            try {
                holder.shareTime.setText(AppUtils.formatDate(Long.valueOf(currentItem.update_time)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        // Only "2" shows the quality badge and only "1" hides it. Any other rank leaves the
        // badge's visibility untouched.
        if (currentItem.rank.equals("2")) {
            holder.quality.setVisibility(View.VISIBLE);
        } else if (currentItem.rank.equals("1")) {
            holder.quality.setVisibility(View.GONE);
        }
        // status 6: 已封禁，置灰显示
        if (items.get(position).status == 6) {
            holder.title.setTextColor(context.getResources().getColor(R.color.item10));
            holder.userName.setTextColor(context.getResources().getColor(R.color.item10));
            holder.editButton.setTextColor(context.getResources().getColor(R.color.item10));
            holder.photo.setGrayImage(currentItem.avatar);
            holder.sealShareImage.setVisibility(View.VISIBLE);
            holder.itemLayout.setEnabled(true);
            holder.itemLayout.setClickable(true);
        } else {
            holder.itemLayout.setEnabled(false);
            holder.itemLayout.setClickable(false);
            // An invalid title_color makes Color.parseColor throw. It is caught and the title
            // colour is left unchanged.
            if (!AppUtils.isEmpty(currentItem.title_color)) {
                try {
                    holder.title.setTextColor(Color.parseColor(currentItem.title_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.item1));
            }
            holder.userName.setTextColor(context.getResources().getColor(R.color.share_user_name));
            holder.editButton.setTextColor(context.getResources().getColor(R.color.item19));
            holder.sealShareImage.setVisibility(View.GONE);
            // An empty avatar falls back to the default_photo background instead of loading an
            // image.
            if (!AppUtils.isEmpty(currentItem.avatar)) {
                holder.photo.setImage(currentItem.avatar);
            } else {
                holder.photo.setBackgroundResource(R.drawable.default_photo);
            }
        }

        // Admin buttons are re-tagged on each bind so that delete and seal act on this row's
        // model.
        if(isAdmin){
            holder.invitationLayout.setVisibility(View.VISIBLE);
            holder.deleteInvitationButton.setTag(currentItem);
            holder.deleteInvitationButton.setOnClickListener(new DeleteButtonListener(this));
            holder.sealInvitationButton.setTag(currentItem);
            holder.sealInvitationButton.setOnClickListener(new SealButtonListener(this));
        }else{
            holder.invitationLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's views in the convertView tag so findViewById runs only once per inflated
     * row.
     */
    class ShareViewHolder {
        TextView editButton;
        TextView title;
        TextView userName;
        TextView shareTime;
        ImageView sealShareImage;
        /**
         * 精品标识
         */
        ImageView quality;
        MyCircleImageView photo;
        TextView commentCount;
        TextView sealInvitationButton;
        TextView deleteInvitationButton;
        LinearLayout invitationLayout;
        LinearLayout itemLayout;
    }

    /**
     * Delete confirmation dialog. It cannot be dismissed by touching outside, so it closes only
     * through one of its two buttons.
     */
    final void showDeleteInvitationDialog(final ShareModel model) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_invitation, null);
        final TextView cancelTv = (TextView) contentView.findViewById(R.id.cancel);
        final TextView sureTv = (TextView) contentView.findViewById(R.id.sure);
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        cancelTv.setOnClickListener(new DeleteDialogCancelListener(dialog));
        sureTv.setOnClickListener(new DeleteDialogConfirmListener(this, dialog, model));
    }

    /**
     * Posts post_id with the stored USER_ID and LOGIN_TOKEN. On success CancelShareCallback
     * redraws the list.
     */
    final void cancelInvitation(final ShareModel model, final int denyTime) {
        DataRequest<ResultModel> request = new DataRequest<>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("id", model.post_id);
        params.put("user_id", preferenceStore.getString("USER_ID"));
        params.put("token", preferenceStore.getString("LOGIN_TOKEN"));
        request.postForListCached(context, ApiUrls.shareDenyUserUrl, params,
                "ResultModel", true, false, null, new CancelShareCallback(this));
    }

    final void showSealInvitationDialog(final ShareModel model) {
        // Each seal dialog starts from 3. If no radio button is changed, 3 is what gets sent.
        denyDays = 3;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_seal_invitation, null);
        final TextView cancelTv = (TextView) contentView.findViewById(R.id.cancel);
        final TextView sureTv = (TextView) contentView.findViewById(R.id.sure);
        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.invitation_group);
        // The listener writes the chosen day count into denyDays, which the confirm click reads
        // later.
        radioGroup.setOnCheckedChangeListener(new DenyDaysChangeListener(this));
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        cancelTv.setOnClickListener(new SealDialogCancelListener(dialog));
        sureTv.setOnClickListener(new SealDialogConfirmListener(this, dialog, model));
    }

    /**
     * denyDays is sent as a decimal string, e.g. 30 becomes "30".
     */
    final void sealInvitation(final ShareModel model) {
        DataRequest<ResultModel> request = new DataRequest<>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("id", model.post_id);
        params.put("deny_days", String.valueOf(denyDays));
        params.put("user_id", preferenceStore.getString("USER_ID"));
        params.put("token", preferenceStore.getString("LOGIN_TOKEN"));
        request.postForListCached(context, ApiUrls.shareDeleteUrl, params,
                "ResultModel", true, false, null, new SealShareCallback(this));
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
