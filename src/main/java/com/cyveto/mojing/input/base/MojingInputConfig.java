/*
 * Loads a JSON input-mapping file into one shared list of per-device-class configs and answers
 * lookups against it by device name and connection type. LoadMap reads the file as text under
 * syncLoadMap and passes it to ParseMap, which picks one JoyStickConfig entry by map-file type and
 * builds an InputDeviceConfig per family through ReadJoyStickClass. A new family replaces any
 * earlier one with the same class name. getConfig, getConfigList and getKeyMap scan that list
 * under the same lock, and getAxisTranslaotionList turns one config's axis entries into
 * translation objects.
 */
package com.cyveto.mojing.input.base;

import android.util.SparseIntArray;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有配置项实现单例模式，不用重新申请来节约资源
 *
 */
public class MojingInputConfig {

	/**
	 * The one shared instance, created on first call to getMojingInputConfig.
	 */
	private static MojingInputConfig mConfig=null;

	/**
	 * These select the JoyStickConfig array entry that ParseMap reads: NORMAL reads index 0,
	 * UNREAL reads index 1.
	 */
	static public final int MAPFILE_TYPE_NORMAL=1;
	static public final int MAPFILE_TYPE_UNREAL=2;

	public boolean bUseAxisAsDirection=true;

	public boolean bEnableAxisCoordinate=true;

	/**
	 * ParseMap overwrites this only for NORMAL map files, from Usage.EnableAllHidDevice.
	 */
	public boolean bEnableAllHidDevice=true;/// 蓝牙spp是否接受HID设备的命令

	/**
	 * ParseMap keeps one entry per class name by removing the old one and appending the new one at
	 * the end.
	 */
	private ArrayList<InputDeviceConfig> mConfigList = new ArrayList<InputDeviceConfig>();

	/**
	 * One KeyMap entry; getKeyMap turns it into a mapping from iSrcCode to iDesCode.
	 */
	public class KeyCode{
		public String keyName;
		public int iDesCode=0;
		public int iSrcCode=0;
	}

	/// 手柄输入分为普通输入（手柄，鼠标等）和专用输入（自发光等）两种
	public class InputUsage{

		public static final int USAGE_JOYSTICK = 0 ///自发光输入
		,USAGE_GAMEPAD_5KEY = 1///具备5个按键的手柄
		,USAGE_GAMEPAD_9KEY = 2;///具备九个按键的手柄
		/**
		 * Exclusive upper bound checked by setUsage, so the valid usages are 0 to 2.
		 */
		public final int USAGE_LAST = 3;///用途取值上限

		private int mLongPressMS = 3000;/// 类型0,长按时长
		private boolean mRepeatEvent=false;/// 0,普通输入时为否，自发光设备为是
		private int mRepeatInterval=15;///类型0设置，单位毫秒，例如15毫秒触发一次
		private boolean mIsSendPadCenterKeyEvent=false;///是否将9key设备的中心点也发出去，只在类型0和2有效
		public int mUsage = USAGE_GAMEPAD_5KEY;///此类设备的用途

		public int getLongPressTime(){
			return mLongPressMS;
		}
		public boolean isRepeatSendKeyEvent(){
			return mRepeatEvent;
		}
		public int getRepeatInterval(){
			return mRepeatInterval;
		}
		public boolean isUsePad8Direction(){
			return USAGE_GAMEPAD_9KEY == mUsage;
		}
		public boolean isUsePadCenterKey(){
			return mIsSendPadCenterKeyEvent;
		}

		/**
		 * Values of 50 or less become 50; for example 20 gives 50, while 3000 is kept.
		 */
		public void setLongPressTime(int ms){
			if (ms > 50){
				mLongPressMS = ms;
			} else {
				mLongPressMS = 50;
			}
		}
		public void setUsePadCenterKey(boolean isUse){
			mIsSendPadCenterKeyEvent = isUse;
		}
		/**
		 * The interval is floored at 3 ms, so 1 gives 3. The repeat flag is stored as given.
		 */
		public void setRepeat(boolean isRepeat,int interval){
			mRepeatEvent = isRepeat;

			if (interval > 3){
				mRepeatInterval = interval;
			} else {
				mRepeatInterval = 3;
			}

		}

		/**
		 * Out-of-range values are rejected and the previous usage is kept; for example 3 returns
		 * false and mUsage stays at 1.
		 */
		public boolean setUsage(int usage){
			if (usage>=USAGE_JOYSTICK && usage < USAGE_LAST){
				mUsage = usage;
				return true;
			} else {
				return false;
			}
		}

	};

	/**
	 *  some device may have special connection interface dependent
	 */
	public class InputDeviceConfig{

		/**
		 * When TranslationType is 0, ReadJoyStickClass reads neither AxisSetList nor AxisList.
		 */
		public static final int TRANSLATION_TYPE_NO_TRANSLATION=0
		,TRANSLATION_TYPE_PRIVATE_TRANSLATION=1;

		/// routine config informations
		public String mClassName;
		public String mConnection;
		public int mTranslationType=TRANSLATION_TYPE_NO_TRANSLATION;

		/// private informations,used for on-device translation
		public ArrayList<KeyCode> keyMap = new ArrayList<KeyCode>();
		public ArrayList<AxisSet> mAxisSetList = new ArrayList<AxisSet>();
		public ArrayList<AxisSingle> mAxisList = new ArrayList<AxisSingle>();

		/**
		 * Class name and connection start as empty strings. If ReadJoyStickClass fails before
		 * setting them, ParseMap's compareTo and getConfigList's equals still get a non-null
		 * value.
		 */
		public InputDeviceConfig()
		{
			mClassName=new String();
			mConnection=new String();
			mTranslationType=0;
		}

		/**
		 * Device names that the lookups below match exactly against the name they are given.
		 */
		public ArrayList<String> deviceList = new ArrayList<String>();

		/**
		 * Gives one translation per AxisSet, as a gamepad translation when mIsJoystickToGamepad is
		 * above 0 and as a normal one otherwise. Next comes one axis-to-axis translation per
		 * AxisSingle, and an AxisTranslationOriginal is always added last. For example, 2 axis
		 * sets and 1 single axis give 4 entries.
		 */
		public ArrayList<AxisTranslation> getAxisTranslaotionList(){
			ArrayList<AxisTranslation> list = new ArrayList<AxisTranslation>();
			//write the transtable set procedure
			for (AxisSet axis:mAxisSetList){
				if (axis.mIsJoystickToGamepad > 0){
					AxisTranslationGamepad gamepad = new AxisTranslationGamepad();
					// Press and repeat timing come from this config's inputUsage, so every gamepad
					// translation of one config shares them.
					gamepad.mlongPressTime = inputUsage.mLongPressMS;
					gamepad.mIsRepeat = inputUsage.isRepeatSendKeyEvent();
					gamepad.mRepeatInterval = inputUsage.getRepeatInterval();

					// The DPAD key type is 1 or 2; diagonal codes are read from JSON only for 2,
					// so for 1 they keep their defaults.
					gamepad.mDPAD_KEYTYPE = axis.mIsJoystickToGamepad;
					gamepad.mIS_USE_DPAD_CENTER = axis.mIS_USE_DPAD_CENTER;
					gamepad.mDPAD_CENTER_DesCode = axis.mDPAD_CENTER_DesCode;

					gamepad.mAxisXSrcCode = axis.mAxisXSrcCode;
					gamepad.mAxisYSrcCode = axis.mAxisYSrcCode;
					gamepad.mDPAD_UP = axis.mDPAD_UP;
					gamepad.mDPAD_DOWN = axis.mDPAD_DOWN;
					gamepad.mDPAD_LEFT = axis.mDPAD_LEFT;
					gamepad.mDPAD_RIGHT = axis.mDPAD_RIGHT;

					gamepad.mDPAD_LEFT_UP = axis.mDPAD_LEFT_UP;
					gamepad.mDPAD_RIGHT_UP = axis.mDPAD_RIGHT_UP;
					gamepad.mDPAD_LEFT_DOWN = axis.mDPAD_LEFT_DOWN;
					gamepad.mDPAD_RIGHT_DOWN = axis.mDPAD_RIGHT_DOWN;

					gamepad.mDesCode = axis.mDesCode;
					gamepad.mRangeMax = axis.mRangeMax;
					gamepad.mRangeMin = axis.mRangeMin;

					list.add(gamepad);
				}
				else{
					AxisTranslationNormal normal = new AxisTranslationNormal();
					normal.mDesCode = axis.mDesCode;
					normal.mAxisXSrcCode = axis.mAxisXSrcCode;
					normal.mAxisYSrcCode = axis.mAxisYSrcCode;
					normal.mAxisZSrcCode = axis.mAxisZSrcCode;
					normal.mRangeMax = axis.mRangeMax;
					normal.mRangeMin = axis.mRangeMin;

					list.add(normal);
				}
			}

			for (AxisSingle axis:this.mAxisList){
				AxisTranslationAxisToAxis axisSingle = new AxisTranslationAxisToAxis();
				axisSingle.mSrcCode = axis.mSrcCode;
				axisSingle.mDesCode = axis.mDesCode;
				axisSingle.mRangeMax = axis.mRangeMax;
				axisSingle.mRangeMin = axis.mRangeMin;
				list.add(axisSingle);
			}

			AxisTranslationOriginal atOriginal = new AxisTranslationOriginal();
			list.add(atOriginal);

			return list;
		}

		/**
		 * Defaults: 5-key gamepad, 3000 ms long press, no repeat, 15 ms interval.
		 */
		public InputUsage inputUsage = new InputUsage();

	}

	/**
	 * Returns -1 when the key is absent or not an int, which marks an optional value as unset.
	 */
	private int getDispensableValue(JSONObject joy,String itemName){
		int result = -1;
		try {
			result = joy.getInt(itemName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns true only if ClassName, Connection, KeyMap, JoyStickList and InputUsage all parse.
	 * On failure, any fields already filled stay in joystickClass. AxisMap has its own try, so a
	 * missing or bad axis map does not make the result false, though axis entries added before the
	 * error stay.
	 */
	private boolean ReadJoyStickClass(JSONObject joy,InputDeviceConfig joystickClass){
		boolean bResult = false;
		if (joy != null)
		{
			try{
				joystickClass.mClassName = joy.getString("ClassName");
				joystickClass.mConnection = joy.getString("Connection");

				JSONArray keymap = joy.getJSONArray("KeyMap");

				for(int l = 0; l < keymap.length(); l++) {
					JSONObject json = keymap.getJSONObject(l);

					KeyCode kc = new KeyCode();
					kc.keyName = json.getString("KeyName");
					kc.iDesCode = json.getInt("DesCode");
					kc.iSrcCode = json.getInt("SrcCode");

					joystickClass.keyMap.add(kc);
				}

				try{
					/// 轴映射为内部私有格式
					JSONObject axisMap = joy.getJSONObject("AxisMap");
					joystickClass.mTranslationType = axisMap.getInt("TranslationType");
					if(joystickClass.mTranslationType!=InputDeviceConfig.TRANSLATION_TYPE_NO_TRANSLATION){
						/// 通用轴映射
						JSONArray axisSets = axisMap.getJSONArray("AxisSetList");
						for(int n=0;n<axisSets.length();++n)
						{
							JSONObject axis = axisSets.getJSONObject(n);
							AxisSet axisset = new AxisSet();
							axisset.mIsJoystickToGamepad = axis.getInt("JoystickToGamepad");
							axisset.mDesCode = axis.getInt("DesCode");

							axisset.mAxisXSrcCode = axis.getInt("AxisX");
							axisset.mAxisYSrcCode = axis.getInt("AxisY");
							axisset.mRangeMax = axis.getInt("AxisValueRangeMax");
							axisset.mRangeMin = axis.getInt("AxisValueRangeMin");

							// Gamepad-style sets need the four DPAD codes; type 2 (8-direction)
							// also needs the four diagonals.
							if(axisset.mIsJoystickToGamepad > 0){
								axisset.mDPAD_UP = axis.getInt("DPAD_UP");
								axisset.mDPAD_DOWN = axis.getInt("DPAD_DOWN");
								axisset.mDPAD_LEFT = axis.getInt("DPAD_LEFT");
								axisset.mDPAD_RIGHT = axis.getInt("DPAD_RIGHT");

								if (2 == axisset.mIsJoystickToGamepad){
									axisset.mDPAD_RIGHT_UP = axis.getInt("DPAD_RIGHT_UP");
									axisset.mDPAD_RIGHT_DOWN = axis.getInt("DPAD_RIGHT_DOWN");
									axisset.mDPAD_LEFT_UP = axis.getInt("DPAD_LEFT_UP");
									axisset.mDPAD_LEFT_DOWN = axis.getInt("DPAD_LEFT_DOWN");
								}

								// Z is not used for gamepad-style sets, so it is marked unset.
								axisset.mAxisZSrcCode = -1;

								axisset.mIS_USE_DPAD_CENTER = axis.getInt("USEDPAD_CENTER");
								// The center code is read only when USEDPAD_CENTER is exactly 1.
								if (1 == axisset.mIS_USE_DPAD_CENTER)
									axisset.mDPAD_CENTER_DesCode = axis.getInt("DPAD_CENTER");

								joystickClass.mAxisSetList.add(axisset);
							}
							else{

								//// 触屏专用参数
								axisset.mAxisZSrcCode = getDispensableValue(axis, "AxisZ");

								joystickClass.mAxisSetList.add(axisset);
							}

						}

						//// 通用轴映射
						JSONArray axisList = axisMap.getJSONArray("AxisList");
						for(int n=0;n<axisList.length();++n)
						{
							JSONObject axis = axisList.getJSONObject(n);
							AxisSingle item = new AxisSingle();
							item.mName = axis.getString("AxisName");
							item.mDesCode = axis.getInt("AxisDesCode");
							item.mSrcCode = axis.getInt("AxisSrcCode");
							item.mRangeMax = axis.getInt("AxisValueRangeMax");
							item.mRangeMin = axis.getInt("AxisValueRangeMin");
							joystickClass.mAxisList.add(item);
						}
					}
				}catch (JSONException e){
					e.printStackTrace();;////this means the Joystick have no Axis map
				}

				JSONArray joysticks = joy.getJSONArray("JoyStickList");
				for(int k=0;k<joysticks.length();++k)
					joystickClass.deviceList.add(joysticks.getString(k));

				// Each InputUsage key is optional and an absent one keeps its default. Values pass
				// through the setters, so their clamping and range checks apply.
				JSONObject inputUsage = joy.getJSONObject("InputUsage");
				if (inputUsage != null){
					if(inputUsage.has("LongPressMS"))
						joystickClass.inputUsage.setLongPressTime(inputUsage.getInt("LongPressMS"));
					if (inputUsage.has("UsageType"))
						joystickClass.inputUsage.setUsage(inputUsage.getInt("UsageType"));
					if (inputUsage.has("IsSendPadCenterKeyEvent"))
						joystickClass.inputUsage.setUsePadCenterKey(inputUsage.getBoolean("IsSendPadCenterKeyEvent"));

					// If only one of the pair is present, the other keeps its current value. For
					// example, RepeatInterval 10 alone gives repeat false and an interval of 10.
					if (inputUsage.has("RepeatSentKeyEvent") || inputUsage.has("RepeatInterval"))
					{
						boolean isRepeat = joystickClass.inputUsage.isRepeatSendKeyEvent();
						if(inputUsage.has("RepeatSentKeyEvent"))
							isRepeat = inputUsage.getBoolean("RepeatSentKeyEvent");

						int interval = joystickClass.inputUsage.getRepeatInterval();
						if (inputUsage.has("RepeatInterval"))
							interval = inputUsage.getInt("RepeatInterval");

						joystickClass.inputUsage.setRepeat(isRepeat,interval);
					}
				}

				bResult = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return bResult;
	}

	public static MojingInputConfig getMojingInputConfig(){
		if (mConfig == null){
			mConfig = new MojingInputConfig();
		}
		return mConfig;
	}


	/**
	 * Lock shared by LoadMap and the lookups so that a load and a scan of mConfigList don't
	 * interleave.
	 */
	Object syncLoadMap=new Object();

	/**
	 * Reads the whole file in 1 KB chunks and returns false on an I/O error without parsing. A
	 * successful parse merges into the existing list and does not clear it first.
	 */
	public boolean LoadMap(String path,int mapFileType){
		boolean bResult = false;

		synchronized (syncLoadMap) {

			String result = "";

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];

			int len = 0;

			try {
				InputStream is = new FileInputStream(path);
				while ((len = is.read(buffer, 0, buffer.length)) != -1) {
					baos.write(buffer, 0, len);
				}

				// Decodes the bytes with the platform default charset.
				result = new String(baos.toByteArray());

				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				return bResult;
			}
			bResult= ParseMap(result,mapFileType);
		}

		return bResult;

	}
	public void LoadMap(int mapFileType){
	}

	/**
	 * ParseMap does not take syncLoadMap itself. The key is spelled JoyStickTypeListforNormal for
	 * NORMAL and JoyStickTypeListForUnreal for UNREAL, and any other type returns false. A family
	 * that only partly parses still counts, because ReadJoyStickClass's result is not checked.
	 */
	public boolean ParseMap(String mapJson,int mapFileType){
		boolean bResult = false;
		try {
			JSONObject root = new JSONObject(mapJson);
			JSONArray configList = root.getJSONArray("JoyStickConfig");
			JSONArray familyList;
			if(MAPFILE_TYPE_NORMAL==mapFileType){
				JSONObject config = configList.getJSONObject(0);

				familyList = config.getJSONArray("JoyStickTypeListforNormal");

				JSONObject usage = config.getJSONObject("Usage");
				if (usage != null){
					// If Usage lacks EnableAllHidDevice, the JSONException ends the whole parse
					// with false before any family is read.
					bEnableAllHidDevice = usage.getBoolean("EnableAllHidDevice");
				}
			}
			else if(MAPFILE_TYPE_UNREAL==mapFileType){
				JSONObject config = configList.getJSONObject(1);

				familyList = config.getJSONArray("JoyStickTypeListForUnreal");
			}
			else
				return false;
			for (int n = 0; n < familyList.length(); ++n) {
				JSONObject c = familyList.getJSONObject(n);
				InputDeviceConfig jConfig = new InputDeviceConfig();
				// The config is added even when this returns false, with whatever fields were
				// read.
				ReadJoyStickClass(c,jConfig);

				// Only the first entry with the same class name is removed, and break leaves the
				// loop right after removal so iteration does not continue over the changed list.
				for (InputDeviceConfig p : mConfigList){
					if( p.mClassName.compareTo(jConfig.mClassName)==0){
						mConfigList.remove(p);
						break;
					}

				}
				mConfigList.add(jConfig);
			}

			bResult = true;

		} catch (JSONException e) {
			e.printStackTrace();
			bResult = false;
		}

		return bResult;

	}

	/**
	 * Returns the first config, in list order, whose connection equals connectType and whose
	 * deviceList contains deviceName, or null.
	 */
	public InputDeviceConfig getConfig(String deviceName,String connectType){
		synchronized (syncLoadMap) {
			for (InputDeviceConfig p : mConfigList) {
				if (connectType.compareTo(p.mConnection) != 0) {
					continue;
				}

				for (String t : p.deviceList) {
					if (t.compareTo(deviceName) == 0) {
						return p;
					}
				}
			}

			return null;
		}


	}

	/**
	 * The returned list is new on each call, but its elements are the shared config objects.
	 */
	public List<InputDeviceConfig> getConfigList(String connection)
	{
		synchronized(syncLoadMap){
			List<InputDeviceConfig> ret=new ArrayList<InputDeviceConfig>();
			for(InputDeviceConfig idc:mConfigList)
			{
				if(idc.mConnection.equals(connection))
					ret.add(idc);
			}
			return ret;
		}
	}

	public SparseIntArray getAxisMap(String name){
		synchronized (syncLoadMap) {

			boolean bFind = false;
			SparseIntArray axisMap = new SparseIntArray();
			for (int i = 0; i < mConfigList.size(); ++i) {
				InputDeviceConfig config = mConfigList.get(i);

				if (config == null)
					continue;

				for (int si = 0; si < config.deviceList.size(); ++si) {
					if (name.equals(config.deviceList.get(si))) {
						bFind = true;
						break;
					}
				}

				if (bFind) {
					for (int k = 0; k < config.mAxisList.size(); ++k) {
					}
					break;
				}
			}

			return axisMap;
		}

	}

	/**
	 * Takes the first config that lists the name, whatever its connection, and maps each SrcCode
	 * to DesCode. A later duplicate SrcCode overwrites an earlier one, and an unknown name gives
	 * an empty map.
	 */
	public SparseIntArray getKeyMap(String name){
		synchronized (syncLoadMap) {
			boolean bFind = false;
			SparseIntArray keyMap = new SparseIntArray();
			for (int i = 0; i < mConfigList.size(); ++i) {
				InputDeviceConfig config = mConfigList.get(i);

				if (config == null)
					continue;

				for (int si = 0; si < config.deviceList.size(); ++si) {
					if (name.compareTo(config.deviceList.get(si)) == 0) {
						bFind = true;
						break;
					}
				}

				if (bFind) {
					for (int k = 0; k < config.keyMap.size(); ++k) {
						KeyCode kc = config.keyMap.get(k);
						keyMap.put(kc.iSrcCode, kc.iDesCode);
					}
					break;
				}
			}

			return keyMap;
		}
	}
}
