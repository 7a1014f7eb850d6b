package com.garvozo.harvestmaster.farmstory.resources;

public final class R {
	public static final class attr {
	}
	public static final class color {
		public static final int camera_bg=0x7f050006;
		public static final int possible_result_points=0x7f050000;
		public static final int result_view=0x7f050001;
		public static final int transparent=0x7f050002;
		public static final int viewfinder_frame=0x7f050003;
		public static final int viewfinder_laser=0x7f050004;
		public static final int viewfinder_mask=0x7f050005;
	}
	public static final class drawable {
		public static final int app_icon=0x7f020000;
		public static final int close=0x7f020001;
		public static final int title=0x7f020002;
		public static final int unity_static_splash=0x7f020003;
	}
	public static final class id {
		public static final int camera_close=0x7f080003;
		public static final int imageID=0x7f080004;
		public static final int preview_view=0x7f080000;
		public static final int title=0x7f080002;
		public static final int viewfinder_view=0x7f080001;
	}
	public static final class layout {
		public static final int camera=0x7f040000;
		public static final int main=0x7f040001;
	}
	public static final class mipmap {
		public static final int icon=0x7f030000;
		public static final int icon_round=0x7f030001;
	}
	public static final class string {
		public static final int app_name=0x7f060000;
	}
	public static final class style {
		public static final int UnityThemeSelector=0x7f070000;
	}
}
