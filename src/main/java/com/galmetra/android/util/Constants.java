/*
 * Static lookup tables for the app: display labels, drawable ids, category descriptions and the
 * database location on external storage. Only the two paths are computed, and they are built once
 * when the class loads.
 */
package com.galmetra.android.util;

import android.os.Environment;

import com.galmetra.android.R;

/**
 * 全局变量
 */
public class Constants {
	
	//数据
	public static final String[] categoryNames = { "全部", "大片", "动画", "全景", "美女", "体验" };
	public static final String[] shareStatusNames = { "已添加", "已转码" };
	public static final String[] hotTabNames = { "福利", "热点" };
	/**
	 * Seven screen size labels in ascending order, at indexes 0 to 6.
	 */
	public static final String[] screenSizeNames = { "4.5英寸", "4.7英寸", "5.0英寸", "5.3英寸", "5.5英寸", "5.7英寸", "6.0英寸" };
	public static final String[] extractCodeLabels = { "提取码:" };

	//数字
	public static final int[] categoryIcons = { R.drawable.video_icon_movie, R.drawable.video_icon_cartoon, R.drawable.video_icon_view, R.drawable.video_icon_beauty,
		R.drawable.video_icon_experience, R.drawable.video_icon_music, R.drawable.video_icon_movie, R.drawable.video_icon_view, R.drawable.video_icon_movie,
		R.drawable.video_icon_view, R.drawable.video_icon_movie, R.drawable.video_icon_view };
	/**
	 * Five background drawables, so valid indexes are 0 to 4.
	 */
	public static final int[] detailBackgrounds = { R.drawable.video_detail_bg01, R.drawable.video_detail_bg02, R.drawable.video_detail_bg03,
		R.drawable.video_detail_bg06, R.drawable.video_detail_bg07 };

	//字符串
	public static final String databasePath = Environment.getExternalStorageDirectory().getPath() + "/.glassinfo/Glassinfo.db";
	/**
	 * Parent directory of databasePath, read from external storage at class load. It has to exist
	 * before a database file can be created at databasePath.
	 */
	public static final String databaseDirectory = Environment.getExternalStorageDirectory().getPath() + "/.glassinfo";
	/**
	 * Twelve descriptions, in which the second six repeat the first six in the same order.
	 */
	public static final String[] descriptions = { "不是只有去电影院才能享受3D大片那种身临其境的感觉，安坐家中也一样享受我们的服务...", "总有一些动画，让人惊叹原来人类的想象力可以如此奇妙，表现力可以如此丰富...",
		"您在观看的过程中还能移动头部，就像真正身处其中一样，不过可别把自己转晕了...", "今天带来的短片可以说是限制级了，没有能力承受的同学还是回避下吧，真是业界良心啊！",
		"你是否迷恋超级大场面和呼之欲出的视觉冲击？现在您在手机屏幕上也能体验这种震撼...", "演唱会Live表演结合故事剧情演出的3D立体实拍电影!爆冲想像的超感官体验，即将到来...",
		"不是只有去电影院才能享受3D大片那种身临其境的感觉，安坐家中也一样享受我们的服务...", "总有一些动画，让人惊叹原来人类的想象力可以如此奇妙，表现力可以如此丰富...",
		"您在观看的过程中还能移动头部，就像真正身处其中一样，不过可别把自己转晕了...", "今天带来的短片可以说是限制级了，没有能力承受的同学还是回避下吧，真是业界良心啊！",
		"你是否迷恋超级大场面和呼之欲出的视觉冲击？现在您在手机屏幕上也能体验这种震撼...", "演唱会Live表演结合故事剧情演出的3D立体实拍电影!爆冲想像的超感官体验，即将到来..." };

}
