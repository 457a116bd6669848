package tw.valriria.subduedemons;

public final class R {
	private R() {}

	public static final class dimen {
		private dimen() {}

		public static final int activity_horizontal_margin = 2130771968;
		public static final int activity_vertical_margin = 2130771969;
	}

	public static final class drawable {
		private drawable() {}

		public static final int actionbar_background = 2130837504;
		public static final int background = 2130837505;
		public static final int ic_action_help = 2130837506;
		public static final int ic_launcher = 2130837507;
		public static final int image_all_finish_game = 2130837508;
		public static final int image_finish = 2130837509;
		public static final int round_corner_fill = 2130837510;
		public static final int round_corner_rect = 2130837511;
		public static final int round_corner_rect_green = 2130837512;
		public static final int round_corner_toggle = 2130837513;
		public static final int space = 2130837514;
		public static final int space_field = 2130837515;
		public static final int square00 = 2130837516;
		public static final int square01 = 2130837517;
		public static final int square02 = 2130837518;
		public static final int square03 = 2130837519;
		public static final int square04 = 2130837520;
		public static final int square05 = 2130837521;
		public static final int square06 = 2130837522;
		public static final int square07 = 2130837523;
		public static final int square08 = 2130837524;
		public static final int square_border = 2130837525;
	}

	public static final class id {
		private id() {}

		public static final int action_help = 2130903040;
		public static final int action_settings = 2130903041;
		public static final int button1 = 2130903042;
		public static final int imageView1 = 2130903043;
		public static final int linear_button_cancel = 2130903044;
		public static final int linear_button_confirm = 2130903045;
		public static final int linear_layout_confirm = 2130903046;
		public static final int linear_outer_layout = 2130903047;
		public static final int linear_textView_title = 2130903048;
		public static final int relativeView_outer = 2130903049;
		public static final int surfaceView1 = 2130903050;
		public static final int textView1 = 2130903051;
	}

	public static final class layout {
		private layout() {}

		public static final int activity_main = 2130968576;
		public static final int activity_play_game = 2130968577;
		public static final int dialog_back = 2130968578;
		public static final int dialog_continue = 2130968579;
		public static final int dialog_help_game = 2130968580;
		public static final int dialog_imageview = 2130968581;
	}

	public static final class menu {
		private menu() {}

		public static final int game = 2131034112;
		public static final int main = 2131034113;
	}

	public static final class raw {
		private raw() {}

		public static final int bgm = 2131099648;
		public static final int sound_effect = 2131099649;
	}

	public static final class string {
		private string() {}

		public static final int action_help = 2131165184;
		public static final int action_settings = 2131165185;
		public static final int app_name = 2131165186;
		public static final int back_to_main_screen_or_not = 2131165187;
		public static final int cancel = 2131165188;
		public static final int close = 2131165189;
		public static final int complete_and_continue = 2131165190;
		public static final int confirm = 2131165191;
		public static final int game_help = 2131165192;
		public static final int hello_world = 2131165193;
		public static final int main_button_1 = 2131165194;
		public static final int main_menu = 2131165195;
		public static final int stage = 2131165196;
		public static final int title_activity_play_game = 2131165197;
	}

	public static final class style {
		private style() {}

		public static final int AppBaseTheme = 2131230720;
		public static final int AppTheme = 2131230721;
		public static final int MyActionBarStyle = 2131230722;
	}
}
