package com.dravavio.res;

/**
 * Resource identifier constants.
 */
public final class R {

    public static final class drawable {

        public static final int layer_rect_right_background_solid_primary = 0x7f080193;

        public static final int layer_rect_right_background_solid_secondary = 0x7f080194;

        public static final int layer_rect_right_background_solid_transparent = 0x7f080195;

        public static final int layer_rect_right_background_solid_widely = 0x7f080196;

        public static final int layer_rect_right_divider_solid_background = 0x7f080197;

        public static final int layer_rect_right_divider_solid_foreground = 0x7f080198;

        public static final int layer_rect_right_divider_solid_primary = 0x7f080199;

        public static final int layer_rect_right_divider_solid_secondary = 0x7f08019a;

        public static final int layer_rect_right_divider_solid_transparent = 0x7f08019b;

        public static final int layer_rect_right_divider_solid_widely = 0x7f08019c;

        public static final int layer_rect_right_foreground_solid_background = 0x7f08019d;

        public static final int layer_rect_right_foreground_solid_primary = 0x7f08019e;

        public static final int layer_rect_right_foreground_solid_secondary = 0x7f08019f;

        public static final int layer_rect_right_foreground_solid_transparent = 0x7f0801a0;

        public static final int layer_rect_right_foreground_solid_widely = 0x7f0801a1;

        public static final int layer_rect_right_primary_solid_background = 0x7f0801a2;

        public static final int layer_rect_right_primary_solid_foreground = 0x7f0801a3;

        public static final int layer_rect_right_primary_solid_secondary = 0x7f0801a4;

        public static final int layer_rect_right_primary_solid_transparent = 0x7f0801a5;

        public static final int layer_rect_right_primary_solid_widely = 0x7f0801a6;

        public static final int layer_rect_right_secondary_solid_background = 0x7f0801a7;

        public static final int layer_rect_right_secondary_solid_foreground = 0x7f0801a8;

        public static final int layer_rect_right_secondary_solid_primary = 0x7f0801a9;

        public static final int layer_rect_right_secondary_solid_transparent = 0x7f0801aa;

        public static final int layer_rect_right_secondary_solid_widely = 0x7f0801ab;

        public static final int layer_rect_right_widely_solid_background = 0x7f0801ac;

        public static final int layer_rect_right_widely_solid_foreground = 0x7f0801ad;

        public static final int layer_rect_right_widely_solid_primary = 0x7f0801ae;

        public static final int layer_rect_right_widely_solid_secondary = 0x7f0801af;

        public static final int layer_rect_right_widely_solid_transparent = 0x7f0801b0;

        public static final int layer_rect_tb_background_solid_foreground = 0x7f0801b1;

        public static final int layer_rect_tb_background_solid_primary = 0x7f0801b2;

        public static final int layer_rect_tb_background_solid_secondary = 0x7f0801b3;

        public static final int layer_rect_tb_background_solid_transparent = 0x7f0801b4;

        public static final int layer_rect_tb_background_solid_widely = 0x7f0801b5;

        public static final int layer_rect_tb_divider_solid_background = 0x7f0801b6;

        public static final int layer_rect_tb_divider_solid_foreground = 0x7f0801b7;

        public static final int layer_rect_tb_divider_solid_primary = 0x7f0801b8;

        public static final int layer_rect_tb_divider_solid_secondary = 0x7f0801b9;

        public static final int layer_rect_tb_divider_solid_transparent = 0x7f0801ba;

        public static final int layer_rect_tb_divider_solid_widely = 0x7f0801bb;

        public static final int layer_rect_tb_foreground_solid_background = 0x7f0801bc;

        public static final int layer_rect_tb_foreground_solid_primary = 0x7f0801bd;

        public static final int layer_rect_tb_foreground_solid_secondary = 0x7f0801be;

        public static final int layer_rect_tb_foreground_solid_transparent = 0x7f0801bf;

        public static final int layer_rect_tb_foreground_solid_widely = 0x7f0801c0;

        public static final int layer_rect_tb_primary_solid_background = 0x7f0801c1;

        public static final int layer_rect_tb_primary_solid_foreground = 0x7f0801c2;

        public static final int layer_rect_tb_primary_solid_secondary = 0x7f0801c3;

        public static final int layer_rect_tb_primary_solid_transparent = 0x7f0801c4;

        public static final int layer_rect_tb_primary_solid_widely = 0x7f0801c5;

        public static final int layer_rect_tb_secondary_solid_background = 0x7f0801c6;

        public static final int layer_rect_tb_secondary_solid_foreground = 0x7f0801c7;

        public static final int layer_rect_tb_secondary_solid_primary = 0x7f0801c8;

        public static final int layer_rect_tb_secondary_solid_transparent = 0x7f0801c9;

        public static final int layer_rect_tb_secondary_solid_widely = 0x7f0801ca;

        public static final int layer_rect_tb_widely_solid_background = 0x7f0801cb;

        public static final int layer_rect_tb_widely_solid_foreground = 0x7f0801cc;

        public static final int layer_rect_tb_widely_solid_primary = 0x7f0801cd;

        public static final int layer_rect_tb_widely_solid_secondary = 0x7f0801ce;

        public static final int layer_rect_tb_widely_solid_transparent = 0x7f0801cf;

        public static final int layer_rect_top_background_solid_foreground = 0x7f0801d0;

        public static final int layer_rect_top_background_solid_primary = 0x7f0801d1;

        public static final int layer_rect_top_background_solid_secondary = 0x7f0801d2;

        public static final int layer_rect_top_background_solid_transparent = 0x7f0801d3;

        public static final int layer_rect_top_background_solid_widely = 0x7f0801d4;

        public static final int layer_rect_top_divider_solid_background = 0x7f0801d5;

        public static final int layer_rect_top_divider_solid_foreground = 0x7f0801d6;

        public static final int layer_rect_top_divider_solid_primary = 0x7f0801d7;

        public static final int layer_rect_top_divider_solid_secondary = 0x7f0801d8;

        public static final int layer_rect_top_divider_solid_transparent = 0x7f0801d9;

        public static final int layer_rect_top_divider_solid_widely = 0x7f0801da;

        public static final int layer_rect_top_foreground_solid_background = 0x7f0801db;

        public static final int layer_rect_top_foreground_solid_primary = 0x7f0801dc;

        public static final int layer_rect_top_foreground_solid_secondary = 0x7f0801dd;

        public static final int layer_rect_top_foreground_solid_transparent = 0x7f0801de;

        public static final int layer_rect_top_foreground_solid_widely = 0x7f0801df;

        public static final int layer_rect_top_primary_solid_background = 0x7f0801e0;

        public static final int layer_rect_top_primary_solid_foreground = 0x7f0801e1;

        public static final int layer_rect_top_primary_solid_secondary = 0x7f0801e2;

        public static final int layer_rect_top_primary_solid_transparent = 0x7f0801e3;

        public static final int layer_rect_top_primary_solid_widely = 0x7f0801e4;

        public static final int layer_rect_top_secondary_solid_background = 0x7f0801e5;

        public static final int layer_rect_top_secondary_solid_foreground = 0x7f0801e6;

        public static final int layer_rect_top_secondary_solid_primary = 0x7f0801e7;

        public static final int layer_rect_top_secondary_solid_transparent = 0x7f0801e8;

        public static final int layer_rect_top_secondary_solid_widely = 0x7f0801e9;

        public static final int layer_rect_top_widely_solid_background = 0x7f0801ea;

        public static final int layer_rect_top_widely_solid_foreground = 0x7f0801eb;

        public static final int layer_rect_top_widely_solid_primary = 0x7f0801ec;

        public static final int layer_rect_top_widely_solid_secondary = 0x7f0801ed;

        public static final int layer_rect_top_widely_solid_transparent = 0x7f0801ee;

        public static final int line_background = 0x7f0801ef;

        public static final int line_divider;

        public static final int line_foreground = 0x7f0801f1;

        public static final int line_highlight = 0x7f0801f2;

        public static final int line_primary = 0x7f0801f3;

        public static final int line_secondary = 0x7f0801f4;

        public static final int line_transparent = 0x7f0801f5;

        public static final int line_widely = 0x7f0801f6;

        public static final int oval_solid_background = 0x7f080219;

        public static final int oval_solid_divider = 0x7f08021a;

        public static final int oval_solid_foreground = 0x7f08021b;

        public static final int oval_solid_highlight = 0x7f08021c;

        public static final int oval_solid_primary = 0x7f08021d;

        public static final int oval_solid_secondary = 0x7f08021e;

        public static final int oval_solid_transparent = 0x7f08021f;

        public static final int oval_solid_widely = 0x7f080220;

        public static final int oval_stroke_background_solid_foreground = 0x7f080221;

        public static final int oval_stroke_background_solid_primary = 0x7f080222;

        public static final int oval_stroke_background_solid_secondary = 0x7f080223;

        public static final int oval_stroke_background_solid_transparent = 0x7f080224;

        public static final int oval_stroke_background_solid_widely = 0x7f080225;

        public static final int oval_stroke_divider_solid_background = 0x7f080226;

        public static final int oval_stroke_divider_solid_foreground = 0x7f080227;

        public static final int oval_stroke_divider_solid_primary = 0x7f080228;

        public static final int oval_stroke_divider_solid_secondary = 0x7f080229;

        public static final int oval_stroke_divider_solid_transparent = 0x7f08022a;

        public static final int oval_stroke_divider_solid_widely = 0x7f08022b;

        public static final int oval_stroke_foreground_solid_background = 0x7f08022c;

        public static final int oval_stroke_foreground_solid_primary = 0x7f08022d;

        public static final int oval_stroke_foreground_solid_secondary = 0x7f08022e;

        public static final int oval_stroke_foreground_solid_transparent = 0x7f08022f;

        public static final int oval_stroke_foreground_solid_widely = 0x7f080230;

        public static final int oval_stroke_primary_solid_background = 0x7f080231;

        public static final int oval_stroke_primary_solid_foreground = 0x7f080232;

        public static final int oval_stroke_primary_solid_secondary = 0x7f080233;

        public static final int oval_stroke_primary_solid_transparent = 0x7f080234;

        public static final int oval_stroke_primary_solid_widely = 0x7f080235;

        public static final int oval_stroke_secondary_solid_background = 0x7f080236;

        public static final int oval_stroke_secondary_solid_foreground = 0x7f080237;

        public static final int oval_stroke_secondary_solid_primary = 0x7f080238;

        public static final int oval_stroke_secondary_solid_transparent = 0x7f080239;

        public static final int oval_stroke_secondary_solid_widely = 0x7f08023a;

        public static final int oval_stroke_widely_solid_background = 0x7f08023b;

        public static final int oval_stroke_widely_solid_foreground = 0x7f08023c;

        public static final int oval_stroke_widely_solid_primary = 0x7f08023d;

        public static final int oval_stroke_widely_solid_secondary = 0x7f08023e;

        public static final int oval_stroke_widely_solid_transparent = 0x7f08023f;

        public static final int press_oval_solid_background = 0x7f080242;

        public static final int press_oval_solid_background_to_foreground = 0x7f080243;

        public static final int press_oval_solid_background_to_primary = 0x7f080244;

        public static final int press_oval_solid_background_to_secondary = 0x7f080245;

        public static final int press_oval_solid_background_to_widely = 0x7f080246;

        public static final int press_oval_solid_foreground = 0x7f080247;

        public static final int press_oval_solid_foreground_to_background = 0x7f080248;

        public static final int press_oval_solid_foreground_to_primary = 0x7f080249;

        public static final int press_oval_solid_foreground_to_secondary = 0x7f08024a;

        public static final int press_oval_solid_foreground_to_widely = 0x7f08024b;

        public static final int press_oval_solid_primary = 0x7f08024c;

        public static final int press_oval_solid_primary_to_background = 0x7f08024d;

        public static final int press_oval_solid_primary_to_foreground = 0x7f08024e;

        public static final int press_oval_solid_primary_to_secondary = 0x7f08024f;

        public static final int press_oval_solid_primary_to_widely = 0x7f080250;

        public static final int press_oval_solid_secondary = 0x7f080251;

        public static final int press_oval_solid_secondary_to_background = 0x7f080252;

        public static final int press_oval_solid_secondary_to_foreground = 0x7f080253;

        public static final int press_oval_solid_secondary_to_primary = 0x7f080254;

        public static final int press_oval_solid_secondary_to_widely = 0x7f080255;

        public static final int press_oval_solid_transparent = 0x7f080256;

        public static final int press_oval_solid_transparent_to_background = 0x7f080257;

        public static final int press_oval_solid_transparent_to_foreground = 0x7f080258;

        public static final int press_oval_solid_transparent_to_primary = 0x7f080259;

        public static final int press_oval_solid_transparent_to_secondary = 0x7f08025a;

        public static final int press_oval_solid_transparent_to_widely = 0x7f08025b;

        public static final int press_oval_solid_widely = 0x7f08025c;

        public static final int press_oval_solid_widely_to_background = 0x7f08025d;

        public static final int press_oval_solid_widely_to_foreground = 0x7f08025e;

        public static final int press_oval_solid_widely_to_primary = 0x7f08025f;

        public static final int press_oval_solid_widely_to_secondary = 0x7f080260;

        public static final int press_oval_stroke_background_solid_foreground = 0x7f080261;

        public static final int press_oval_stroke_background_solid_foreground_to_background = 0x7f080262;

        public static final int press_oval_stroke_background_solid_foreground_to_primary = 0x7f080263;

        public static final int press_oval_stroke_background_solid_foreground_to_reverse = 0x7f080264;

        public static final int press_oval_stroke_background_solid_foreground_to_secondary = 0x7f080265;

        public static final int press_oval_stroke_background_solid_foreground_to_widely = 0x7f080266;

        public static final int press_oval_stroke_background_solid_primary = 0x7f080267;

        public static final int press_oval_stroke_background_solid_primary_to_background = 0x7f080268;

        public static final int press_oval_stroke_background_solid_primary_to_foreground = 0x7f080269;

        public static final int press_oval_stroke_background_solid_primary_to_reverse = 0x7f08026a;

        public static final int press_oval_stroke_background_solid_primary_to_secondary = 0x7f08026b;

        public static final int press_oval_stroke_background_solid_primary_to_widely = 0x7f08026c;

        public static final int press_oval_stroke_background_solid_secondary = 0x7f08026d;

        public static final int press_oval_stroke_background_solid_secondary_to_background = 0x7f08026e;

        public static final int press_oval_stroke_background_solid_secondary_to_foreground = 0x7f08026f;

        public static final int press_oval_stroke_background_solid_secondary_to_primary = 0x7f080270;

        public static final int press_oval_stroke_background_solid_secondary_to_reverse = 0x7f080271;

        public static final int press_oval_stroke_background_solid_secondary_to_widely = 0x7f080272;

        public static final int press_oval_stroke_background_solid_transparent = 0x7f080273;

        public static final int press_oval_stroke_background_solid_transparent_to_background = 0x7f080274;

        public static final int press_oval_stroke_background_solid_transparent_to_foreground = 0x7f080275;

        public static final int press_oval_stroke_background_solid_transparent_to_primary = 0x7f080276;

        public static final int press_oval_stroke_background_solid_transparent_to_secondary = 0x7f080277;

        public static final int press_oval_stroke_background_solid_transparent_to_widely = 0x7f080278;

        public static final int press_oval_stroke_background_solid_widely = 0x7f080279;

        public static final int press_oval_stroke_background_solid_widely_to_background = 0x7f08027a;

        public static final int press_oval_stroke_background_solid_widely_to_foreground = 0x7f08027b;

        public static final int press_oval_stroke_background_solid_widely_to_primary = 0x7f08027c;

        public static final int press_oval_stroke_background_solid_widely_to_reverse = 0x7f08027d;

        public static final int press_oval_stroke_background_solid_widely_to_secondary = 0x7f08027e;

        public static final int press_oval_stroke_divider_solid_background = 0x7f08027f;

        public static final int press_oval_stroke_divider_solid_background_to_foreground = 0x7f080280;

        public static final int press_oval_stroke_divider_solid_background_to_primary = 0x7f080281;

        public static final int press_oval_stroke_divider_solid_background_to_secondary = 0x7f080282;

        public static final int press_oval_stroke_divider_solid_background_to_widely = 0x7f080283;

        public static final int press_oval_stroke_divider_solid_foreground = 0x7f080284;

        public static final int press_oval_stroke_divider_solid_foreground_to_background = 0x7f080285;

        public static final int press_oval_stroke_divider_solid_foreground_to_primary = 0x7f080286;

        public static final int press_oval_stroke_divider_solid_foreground_to_secondary = 0x7f080287;

        public static final int press_oval_stroke_divider_solid_foreground_to_widely = 0x7f080288;

        public static final int press_oval_stroke_divider_solid_primary = 0x7f080289;

        public static final int press_oval_stroke_divider_solid_primary_to_background = 0x7f08028a;

        public static final int press_oval_stroke_divider_solid_primary_to_foreground = 0x7f08028b;

        public static final int press_oval_stroke_divider_solid_primary_to_secondary = 0x7f08028c;

        public static final int press_oval_stroke_divider_solid_primary_to_widely = 0x7f08028d;

        public static final int press_oval_stroke_divider_solid_secondary = 0x7f08028e;

        public static final int press_oval_stroke_divider_solid_secondary_to_background = 0x7f08028f;

        public static final int press_oval_stroke_divider_solid_secondary_to_foreground = 0x7f080290;

        public static final int press_oval_stroke_divider_solid_secondary_to_primary = 0x7f080291;

        public static final int press_oval_stroke_divider_solid_secondary_to_widely = 0x7f080292;

        public static final int press_oval_stroke_divider_solid_transparent = 0x7f080293;

        public static final int press_oval_stroke_divider_solid_transparent_to_background = 0x7f080294;

        public static final int press_oval_stroke_divider_solid_transparent_to_foreground = 0x7f080295;

        public static final int press_oval_stroke_divider_solid_transparent_to_primary = 0x7f080296;

        public static final int press_oval_stroke_divider_solid_transparent_to_secondary = 0x7f080297;

        public static final int press_oval_stroke_divider_solid_transparent_to_widely = 0x7f080298;

        public static final int press_oval_stroke_divider_solid_widely = 0x7f080299;

        public static final int press_oval_stroke_divider_solid_widely_to_background = 0x7f08029a;

        public static final int press_oval_stroke_divider_solid_widely_to_foreground = 0x7f08029b;

        public static final int press_oval_stroke_divider_solid_widely_to_primary = 0x7f08029c;

        public static final int press_oval_stroke_divider_solid_widely_to_secondary = 0x7f08029d;

        public static final int press_oval_stroke_foreground_solid_background = 0x7f08029e;

        public static final int press_oval_stroke_foreground_solid_background_to_foreground = 0x7f08029f;

        public static final int press_oval_stroke_foreground_solid_background_to_primary = 0x7f0802a0;

        public static final int press_oval_stroke_foreground_solid_background_to_reverse = 0x7f0802a1;

        public static final int press_oval_stroke_foreground_solid_background_to_secondary = 0x7f0802a2;

        public static final int press_oval_stroke_foreground_solid_background_to_widely = 0x7f0802a3;

        public static final int press_oval_stroke_foreground_solid_primary = 0x7f0802a4;

        public static final int press_oval_stroke_foreground_solid_primary_to_background = 0x7f0802a5;

        public static final int press_oval_stroke_foreground_solid_primary_to_foreground = 0x7f0802a6;

        public static final int press_oval_stroke_foreground_solid_primary_to_reverse = 0x7f0802a7;

        public static final int press_oval_stroke_foreground_solid_primary_to_secondary = 0x7f0802a8;

        public static final int press_oval_stroke_foreground_solid_primary_to_widely = 0x7f0802a9;

        public static final int press_oval_stroke_foreground_solid_secondary = 0x7f0802aa;

        public static final int press_oval_stroke_foreground_solid_secondary_to_background = 0x7f0802ab;

        public static final int press_oval_stroke_foreground_solid_secondary_to_foreground = 0x7f0802ac;

        public static final int press_oval_stroke_foreground_solid_secondary_to_primary = 0x7f0802ad;

        public static final int press_oval_stroke_foreground_solid_secondary_to_reverse = 0x7f0802ae;

        public static final int press_oval_stroke_foreground_solid_secondary_to_widely = 0x7f0802af;

        public static final int press_oval_stroke_foreground_solid_transparent = 0x7f0802b0;

        public static final int press_oval_stroke_foreground_solid_transparent_to_background = 0x7f0802b1;

        public static final int press_oval_stroke_foreground_solid_transparent_to_foreground = 0x7f0802b2;

        public static final int press_oval_stroke_foreground_solid_transparent_to_primary = 0x7f0802b3;

        public static final int press_oval_stroke_foreground_solid_transparent_to_secondary = 0x7f0802b4;

        public static final int press_oval_stroke_foreground_solid_transparent_to_widely = 0x7f0802b5;

        public static final int press_oval_stroke_foreground_solid_widely = 0x7f0802b6;

        public static final int press_oval_stroke_foreground_solid_widely_to_background = 0x7f0802b7;

        public static final int press_oval_stroke_foreground_solid_widely_to_foreground = 0x7f0802b8;

        public static final int press_oval_stroke_foreground_solid_widely_to_primary = 0x7f0802b9;

        public static final int press_oval_stroke_foreground_solid_widely_to_reverse = 0x7f0802ba;

        public static final int press_oval_stroke_foreground_solid_widely_to_secondary = 0x7f0802bb;

        public static final int press_oval_stroke_primary_solid_background = 0x7f0802bc;

        public static final int press_oval_stroke_primary_solid_background_to_foreground = 0x7f0802bd;

        public static final int press_oval_stroke_primary_solid_background_to_primary = 0x7f0802be;

        public static final int press_oval_stroke_primary_solid_background_to_reverse = 0x7f0802bf;

        public static final int press_oval_stroke_primary_solid_background_to_secondary = 0x7f0802c0;

        public static final int press_oval_stroke_primary_solid_background_to_widely = 0x7f0802c1;

        public static final int press_oval_stroke_primary_solid_foreground = 0x7f0802c2;

        public static final int press_oval_stroke_primary_solid_foreground_to_background = 0x7f0802c3;

        public static final int press_oval_stroke_primary_solid_foreground_to_primary = 0x7f0802c4;

        public static final int press_oval_stroke_primary_solid_foreground_to_reverse = 0x7f0802c5;

        public static final int press_oval_stroke_primary_solid_foreground_to_secondary = 0x7f0802c6;

        public static final int press_oval_stroke_primary_solid_foreground_to_widely = 0x7f0802c7;

        public static final int press_oval_stroke_primary_solid_secondary = 0x7f0802c8;

        public static final int press_oval_stroke_primary_solid_secondary_to_background = 0x7f0802c9;

        public static final int press_oval_stroke_primary_solid_secondary_to_foreground = 0x7f0802ca;

        public static final int press_oval_stroke_primary_solid_secondary_to_primary = 0x7f0802cb;

        public static final int press_oval_stroke_primary_solid_secondary_to_reverse = 0x7f0802cc;

        public static final int press_oval_stroke_primary_solid_secondary_to_widely = 0x7f0802cd;

        public static final int press_oval_stroke_primary_solid_transparent = 0x7f0802ce;

        public static final int press_oval_stroke_primary_solid_transparent_to_background = 0x7f0802cf;

        public static final int press_oval_stroke_primary_solid_transparent_to_foreground = 0x7f0802d0;

        public static final int press_oval_stroke_primary_solid_transparent_to_primary = 0x7f0802d1;

        public static final int press_oval_stroke_primary_solid_transparent_to_secondary = 0x7f0802d2;

    }

}
