/*
 * Supplies twelve float coefficients for a numbered mode in one shared array. loadCoefficients
 * first tries the database row with that id through GlassDbManager. Only when that fails does it
 * fall back to the built-in table row at mode - 1, or to the default set if that index is out of
 * range. coefficients() hands out the array itself, so its contents change whenever another load
 * runs.
 */
package com.galmetra.android.util;

import android.util.Log;

import com.galmetra.android.db.GlassDbManager;
import com.galmetra.android.model.GlassModel;

import java.io.File;

public class GlassBoxInfo {
    private File dbFile;

    /**
     * Copied from Constants once, when this class initializes.
     */
    public static final String dbPath = Constants.databasePath;
    // 单例
    private static GlassBoxInfo instance = null;

    // 默认系数
    private final float [] defaultCoefficients = {0.02775f, 1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 1.0f
    };

    // 各眼镜型号的系数，按 mode - 1 索引
    private final float [][] coefficientTable = {
			{ 0.0401f, 1.0f, 1.040278f, 1.091463f, 1.153945f, 1.226389f, 1.327778f, 1.431944f, 1.569056f,
				1.644444f, 1.869444f, 2.116667f},
            {0.0401f, 1.0f, 1.029f, 1.0565f, 1.088f, 1.127f, 1.175f, 1.232f, 1.298f, 1.375f, 1.464f, 1.57f},
            { 0.0401f, 1.068333f, 1.096532f, 1.124625f, 1.144167f, 1.158750f, 1.175000f, 1.189820f, 1.213333f,
                    1.230833f, 1.252281f, 1.271458f},
			{0.0401f, 1.0f, 1.040278f, 1.091463f, 1.153945f, 1.226389f, 1.327778f, 1.431944f, 1.569056f,
                    1.644444f, 1.869444f, 2.116667f},
            { 0.0401f, 1.0f, 1.0402f, 1.062f, 1.098f, 1.137f, 1.189f, 1.251f, 1.333f, 1.441f, 1.504f, 1.694f},
            { 0.0401f, 1.0f, 1.0402f, 1.062f, 1.098f, 1.137f, 1.189f, 1.251f, 1.333f, 1.441f, 1.504f, 1.694f},
            { 0.0401f, 1.047917f, 1.059583f, 1.095556f, 1.102361f, 1.115000f, 1.125859f, 1.140303f, 1.149531f,
                    1.160453f, 1.171364f, 1.176320f},
            { 0.0401f, 1.068333f, 1.096532f, 1.124625f, 1.144167f, 1.158750f, 1.175000f, 1.189820f, 1.213333f,
                    1.230833f, 1.252281f, 1.271458f},
            { 0.0401f, 1.0f, 1.0020f, 1.0040f, 1.0060f, 1.0080f, 1.0100f, 1.0120f, 1.01399f, 1.0160f, 1.01799f, 1.0200f},
            { 0.0401f, 1.0f, 1.0020f, 1.0040f, 1.0060f, 1.0080f, 1.0100f, 1.0120f, 1.01399f, 1.0160f, 1.01799f, 1.0200f},
            { 0.0365f, 1.0f, 1.029f, 1.0565f, 1.088f, 1.127f, 1.175f, 1.232f, 1.298f, 1.375f, 1.464f, 1.57f},
            { 0.0401f, 1.0f, 1.036785f, 1.077479f, 1.106113f, 1.115027f, 1.124902f, 1.142021f, 1.150331f,
                    1.1575f, 1.161082f, 1.16306f},
            {
            0.02775f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f
            },
    };


    /**
     * Java zero-fills the array, so it holds twelve zeros until the first load.
     */
    private float [] coefficients = new float[12];

    private GlassBoxInfo() {
        dbFile = new File(dbPath);
    }

    public static GlassBoxInfo getInstance() {
        if(instance == null) {
            instance = new GlassBoxInfo();
        }

        return instance;
    }

    /**
     * Returns true only when a row is found and copied. If the file is missing, the row is absent
     * or anything throws, the array keeps its earlier values and false is returned.
     */
    private boolean loadFromDatabase(int id) {
        boolean flag = false;
        if (!dbFile.exists()) {
            Log.d("GlassBoxInfo","QueryDataBase 数据库文件不存在");
        } else {
            try {
                // 通过GlassDbManager读取眼镜数据
                GlassDbManager.getInstance().initialize();
                GlassModel glassData = GlassDbManager.getInstance().getGlass(id);
                if (glassData != null) {
					coefficients[0] = glassData.data1;
                    coefficients[1] = glassData.data2;
                    coefficients[2] = glassData.data3;
                    coefficients[3] = glassData.data4;
                    coefficients[4] = glassData.data5;
                    coefficients[5] = glassData.data6;
                    coefficients[6] = glassData.data7;
                    coefficients[7] = glassData.data8;
                    coefficients[8] = glassData.data9;
                    coefficients[9] = glassData.data10;
                    coefficients[10] = glassData.data11;
                    coefficients[11] = glassData.data12;
                    Log.d("GlassBoxInfo","QueryDataBase 数据库读取成功； infor:" + coefficients[0]);
                    flag = true;
                } else {
                    Log.d("GlassBoxInfo","QueryDataBase 数据库中没有该数据");
                }
            } catch(Exception e) {
                Log.d("GlassBoxInfo","QueryDataBase 数据库读取异常");
            }
        }
        return flag;
    }

    public void loadCoefficients(int mode) {
        //从数据库读取
        if (!loadFromDatabase(mode)) {
            // Example: mode 1 gives index 0, the first row. Mode 0 gives -1 and mode 14 gives 13,
            // both outside the 13 rows, so the defaults are copied.
            int index = mode - 1;
            if ((index<coefficientTable.length) && (index>=0)) {
                for (int i=0; i<12; ++i) {
                    coefficients[i] = coefficientTable[index][i];
                }
            } else {
                for (int i=0; i<12; ++i) {
                    coefficients[i] = defaultCoefficients[i];
                }
            }
        }
    }

    /**
     * Returns the stored array, not a copy: writes by the caller change it, and a later load
     * overwrites what the caller holds.
     */
    public float[] coefficients() {
        return this.coefficients;
    }
}
