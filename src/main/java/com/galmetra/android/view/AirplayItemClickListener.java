/*
 * Handles taps on the airplay list. A live item either plays at once or first goes through the
 * equipment screen, depending on the stored glass type. A dead item only shows a short toast.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galmetra.android.EquipmentActivity;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.AirplayModel;

/**
 * 空投条目点击监听器
 * @Package com.galmetra.android.view
 */
class AirplayItemClickListener implements AdapterView.OnItemClickListener {
    final AirplayFragmentView f;

    AirplayItemClickListener(AirplayFragmentView airplayFragmentView) {
        this.f = airplayFragmentView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(((AirplayModel) f.videos.get(i)).alive == 1){
            // The stored type decides the path: 0 or -1 goes through EquipmentActivity with a
            // callback that holds the position i, and any other value plays the item directly.
            int glassType = new PreferenceStore(this.f.context).getInt("DEVICE_GLASS_TYPE");
            if(glassType == 0 || glassType == -1)
                EquipmentActivity.start(f.context, new AirplayItemCallback(this, i));
            else
                f.playItem(i);
        }else
            Toast.makeText(this.f.context, "文件已失效", 0).show();
    }
}
