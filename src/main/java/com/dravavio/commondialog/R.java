package com.dravavio.commondialog;

public final class R {
	private R() {
		super();
	}

	public static final class anim {
		public static final int alpha_enter = 0x7f01000c;
		public static final int alpha_exit = 0x7f01000d;
		public static final int bottom_enter = 0x7f01000f;
		public static final int bottom_exit = 0x7f010010;
		public static final int left_enter = 0x7f010022;
		public static final int left_exit = 0x7f010023;
		public static final int right_enter = 0x7f010027;
		public static final int right_exit = 0x7f010028;
		public static final int top_enter = 0x7f010029;
		public static final int top_exit = 0x7f01002a;

		private anim() {
			super();
		}
	}

	public static final class drawable {
		public static final int dialog_progress = 0x7f0800d3;

		private drawable() {
			super();
		}
	}

	public static final class id {
		public static final int contentView = 0x7f0a00fa;
		public static final int edit_0 = 0x7f0a013f;
		public static final int edit_1 = 0x7f0a0140;
		public static final int edit_2 = 0x7f0a0141;
		public static final int imageView = 0x7f0a01e6;
		public static final int loadingView = 0x7f0a0235;
		public static final int negativeView = 0x7f0a028a;
		public static final int neutralView = 0x7f0a028b;
		public static final int positiveView = 0x7f0a02d9;
		public static final int progressBar = 0x7f0a02de;
		public static final int recyclerView = 0x7f0a02f8;
		public static final int titleView = 0x7f0a03bc;

		private id() {
			super();
		}
	}

	public static final class layout {
		public static final int item_classical = 0x7f0d005d;
		public static final int item_classical_large = 0x7f0d005e;
		public static final int item_material_multi = 0x7f0d006c;
		public static final int item_material_single = 0x7f0d006d;
		public static final int layout_circleprogressdialog_material = 0x7f0d0092;
		public static final int layout_circleprogressdialog_xq = 0x7f0d0093;
		public static final int layout_editdialog_material = 0x7f0d0095;
		public static final int layout_editdialog_xq = 0x7f0d0096;
		public static final int layout_horizontalprogressdialog_material = 0x7f0d009c;
		public static final int layout_horizontalprogressdialog_xq = 0x7f0d009d;
		public static final int layout_listdialog_bottom = 0x7f0d009f;
		public static final int layout_listdialog_material = 0x7f0d00a0;
		public static final int layout_listdialog_menu = 0x7f0d00a1;
		public static final int layout_listdialog_xq = 0x7f0d00a2;
		public static final int layout_loadingdialog = 0x7f0d00a3;
		public static final int layout_normaldialog_big_image = 0x7f0d00ad;
		public static final int layout_normaldialog_material = 0x7f0d00ae;
		public static final int layout_normaldialog_xq = 0x7f0d00af;

		private layout() {
			super();
		}
	}

	public static final class style {
		public static final int AlertDialog = 0x7f120000;
		public static final int Animate_Alpha = 0x7f120004;
		public static final int Animate_Bottom = 0x7f120005;
		public static final int Animate_Left = 0x7f120006;
		public static final int Animate_Right = 0x7f120007;
		public static final int Animate_Top = 0x7f120008;
		public static final int BaseDialog = 0x7f1200ea;
		public static final int DialogDelegateActivity = 0x7f1200ef;
		public static final int TranslucentDialog = 0x7f120241;

		private style() {
			super();
		}
	}
}
