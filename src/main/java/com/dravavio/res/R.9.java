package com.dravavio.res;

public final class R {

    public static final class drawable {

        public static final int select_oval_stroke_primary_solid_secondary_to_widely = 0x7f080793;

        public static final int select_oval_stroke_primary_solid_transparent = 0x7f080794;

        public static final int select_oval_stroke_primary_solid_transparent_to_background = 0x7f080795;

        public static final int select_oval_stroke_primary_solid_transparent_to_foreground = 0x7f080796;

        public static final int select_oval_stroke_primary_solid_transparent_to_primary = 0x7f080797;

        public static final int select_oval_stroke_primary_solid_transparent_to_secondary = 0x7f080798;

        public static final int select_oval_stroke_primary_solid_transparent_to_widely = 0x7f080799;

        public static final int select_oval_stroke_primary_solid_widely = 0x7f08079a;

        public static final int select_oval_stroke_primary_solid_widely_to_background = 0x7f08079b;

        public static final int select_oval_stroke_primary_solid_widely_to_foreground = 0x7f08079c;

        public static final int select_oval_stroke_primary_solid_widely_to_primary = 0x7f08079d;

        public static final int select_oval_stroke_primary_solid_widely_to_reverse = 0x7f08079e;

        public static final int select_oval_stroke_primary_solid_widely_to_secondary = 0x7f08079f;

        public static final int select_oval_stroke_secondary_solid_background = 0x7f0807a0;

        public static final int select_oval_stroke_secondary_solid_background_to_foreground = 0x7f0807a1;

        public static final int select_oval_stroke_secondary_solid_background_to_primary = 0x7f0807a2;

        public static final int select_oval_stroke_secondary_solid_background_to_reverse = 0x7f0807a3;

        public static final int select_oval_stroke_secondary_solid_background_to_secondary = 0x7f0807a4;

        public static final int select_oval_stroke_secondary_solid_background_to_widely = 0x7f0807a5;

        public static final int select_oval_stroke_secondary_solid_foreground = 0x7f0807a6;

        public static final int select_oval_stroke_secondary_solid_foreground_to_background = 0x7f0807a7;

        public static final int select_oval_stroke_secondary_solid_foreground_to_primary = 0x7f0807a8;

        public static final int select_oval_stroke_secondary_solid_foreground_to_reverse = 0x7f0807a9;

        public static final int select_oval_stroke_secondary_solid_foreground_to_secondary = 0x7f0807aa;

        public static final int select_oval_stroke_secondary_solid_foreground_to_widely = 0x7f0807ab;

        public static final int select_oval_stroke_secondary_solid_primary = 0x7f0807ac;

        public static final int select_oval_stroke_secondary_solid_primary_to_background = 0x7f0807ad;

        public static final int select_oval_stroke_secondary_solid_primary_to_foreground = 0x7f0807ae;

        public static final int select_oval_stroke_secondary_solid_primary_to_reverse = 0x7f0807af;

        public static final int select_oval_stroke_secondary_solid_primary_to_secondary = 0x7f0807b0;

        public static final int select_oval_stroke_secondary_solid_primary_to_widely = 0x7f0807b1;

        public static final int select_oval_stroke_secondary_solid_transparent = 0x7f0807b2;

        public static final int select_oval_stroke_secondary_solid_transparent_to_background = 0x7f0807b3;

        public static final int select_oval_stroke_secondary_solid_transparent_to_foreground = 0x7f0807b4;

        public static final int select_oval_stroke_secondary_solid_transparent_to_primary = 0x7f0807b5;

        public static final int select_oval_stroke_secondary_solid_transparent_to_secondary = 0x7f0807b6;

        public static final int select_oval_stroke_secondary_solid_transparent_to_widely = 0x7f0807b7;

        public static final int select_oval_stroke_secondary_solid_widely = 0x7f0807b8;

        public static final int select_oval_stroke_secondary_solid_widely_to_background = 0x7f0807b9;

        public static final int select_oval_stroke_secondary_solid_widely_to_foreground = 0x7f0807ba;

        public static final int select_oval_stroke_secondary_solid_widely_to_primary = 0x7f0807bb;

        public static final int select_oval_stroke_secondary_solid_widely_to_reverse = 0x7f0807bc;

        public static final int select_oval_stroke_secondary_solid_widely_to_secondary = 0x7f0807bd;

        public static final int select_oval_stroke_widely_solid_background = 0x7f0807be;

        public static final int select_oval_stroke_widely_solid_background_to_foreground = 0x7f0807bf;

        public static final int select_oval_stroke_widely_solid_background_to_primary = 0x7f0807c0;

        public static final int select_oval_stroke_widely_solid_background_to_reverse = 0x7f0807c1;

        public static final int select_oval_stroke_widely_solid_background_to_secondary = 0x7f0807c2;

        public static final int select_oval_stroke_widely_solid_background_to_widely = 0x7f0807c3;

        public static final int select_oval_stroke_widely_solid_foreground = 0x7f0807c4;

        public static final int select_oval_stroke_widely_solid_foreground_to_background = 0x7f0807c5;

        public static final int select_oval_stroke_widely_solid_foreground_to_primary = 0x7f0807c6;

        public static final int select_oval_stroke_widely_solid_foreground_to_reverse = 0x7f0807c7;

        public static final int select_oval_stroke_widely_solid_foreground_to_secondary = 0x7f0807c8;

        public static final int select_oval_stroke_widely_solid_foreground_to_widely = 0x7f0807c9;

        public static final int select_oval_stroke_widely_solid_primary = 0x7f0807ca;

        public static final int select_oval_stroke_widely_solid_primary_to_background = 0x7f0807cb;

        public static final int select_oval_stroke_widely_solid_primary_to_foreground = 0x7f0807cc;

        public static final int select_oval_stroke_widely_solid_primary_to_reverse = 0x7f0807cd;

        public static final int select_oval_stroke_widely_solid_primary_to_secondary = 0x7f0807ce;

        public static final int select_oval_stroke_widely_solid_primary_to_widely = 0x7f0807cf;

        public static final int select_oval_stroke_widely_solid_secondary = 0x7f0807d0;

        public static final int select_oval_stroke_widely_solid_secondary_to_background = 0x7f0807d1;

        public static final int select_oval_stroke_widely_solid_secondary_to_foreground = 0x7f0807d2;

        public static final int select_oval_stroke_widely_solid_secondary_to_primary = 0x7f0807d3;

        public static final int select_oval_stroke_widely_solid_secondary_to_reverse = 0x7f0807d4;

        public static final int select_oval_stroke_widely_solid_secondary_to_widely = 0x7f0807d5;

        public static final int select_oval_stroke_widely_solid_transparent = 0x7f0807d6;

        public static final int select_oval_stroke_widely_solid_transparent_to_background = 0x7f0807d7;

        public static final int select_oval_stroke_widely_solid_transparent_to_foreground = 0x7f0807d8;

        public static final int select_oval_stroke_widely_solid_transparent_to_primary = 0x7f0807d9;

        public static final int select_oval_stroke_widely_solid_transparent_to_secondary = 0x7f0807da;

        public static final int select_oval_stroke_widely_solid_transparent_to_widely = 0x7f0807db;

        public static final int select_rect_radius_large_solid_background = 0x7f0807dc;

        public static final int select_rect_radius_large_solid_background_to_foreground = 0x7f0807dd;

        public static final int select_rect_radius_large_solid_background_to_primary = 0x7f0807de;

        public static final int select_rect_radius_large_solid_background_to_secondary = 0x7f0807df;

        public static final int select_rect_radius_large_solid_background_to_widely = 0x7f0807e0;

        public static final int select_rect_radius_large_solid_foreground = 0x7f0807e1;

        public static final int select_rect_radius_large_solid_foreground_to_background = 0x7f0807e2;

        public static final int select_rect_radius_large_solid_foreground_to_primary = 0x7f0807e3;

        public static final int select_rect_radius_large_solid_foreground_to_secondary = 0x7f0807e4;

        public static final int select_rect_radius_large_solid_foreground_to_widely = 0x7f0807e5;

        public static final int select_rect_radius_large_solid_primary = 0x7f0807e6;

        public static final int select_rect_radius_large_solid_primary_to_background = 0x7f0807e7;

        public static final int select_rect_radius_large_solid_primary_to_foreground = 0x7f0807e8;

        public static final int select_rect_radius_large_solid_primary_to_secondary = 0x7f0807e9;

        public static final int select_rect_radius_large_solid_primary_to_widely = 0x7f0807ea;

        public static final int select_rect_radius_large_solid_secondary = 0x7f0807eb;

        public static final int select_rect_radius_large_solid_secondary_to_background = 0x7f0807ec;

        public static final int select_rect_radius_large_solid_secondary_to_foreground = 0x7f0807ed;

        public static final int select_rect_radius_large_solid_secondary_to_primary = 0x7f0807ee;

        public static final int select_rect_radius_large_solid_secondary_to_widely = 0x7f0807ef;

        public static final int select_rect_radius_large_solid_transparent = 0x7f0807f0;

        public static final int select_rect_radius_large_solid_transparent_to_background = 0x7f0807f1;

        public static final int select_rect_radius_large_solid_transparent_to_foreground = 0x7f0807f2;

        public static final int select_rect_radius_large_solid_transparent_to_primary = 0x7f0807f3;

        public static final int select_rect_radius_large_solid_transparent_to_secondary = 0x7f0807f4;

        public static final int select_rect_radius_large_solid_transparent_to_widely = 0x7f0807f5;

        public static final int select_rect_radius_large_solid_widely = 0x7f0807f6;

        public static final int select_rect_radius_large_solid_widely_to_background = 0x7f0807f7;

        public static final int select_rect_radius_large_solid_widely_to_foreground = 0x7f0807f8;

        public static final int select_rect_radius_large_solid_widely_to_primary = 0x7f0807f9;

        public static final int select_rect_radius_large_solid_widely_to_secondary = 0x7f0807fa;

        public static final int select_rect_radius_large_stroke_background_solid_foreground = 0x7f0807fb;

        public static final int select_rect_radius_large_stroke_background_solid_foreground_to_background = 0x7f0807fc;

        public static final int select_rect_radius_large_stroke_background_solid_foreground_to_primary = 0x7f0807fd;

        public static final int select_rect_radius_large_stroke_background_solid_foreground_to_reverse = 0x7f0807fe;

        public static final int select_rect_radius_large_stroke_background_solid_foreground_to_secondary = 0x7f0807ff;

        public static final int select_rect_radius_large_stroke_background_solid_foreground_to_widely = 0x7f080800;

        public static final int select_rect_radius_large_stroke_background_solid_primary = 0x7f080801;

        public static final int select_rect_radius_large_stroke_background_solid_primary_to_background = 0x7f080802;

        public static final int select_rect_radius_large_stroke_background_solid_primary_to_foreground = 0x7f080803;

        public static final int select_rect_radius_large_stroke_background_solid_primary_to_reverse = 0x7f080804;

        public static final int select_rect_radius_large_stroke_background_solid_primary_to_secondary = 0x7f080805;

        public static final int select_rect_radius_large_stroke_background_solid_primary_to_widely = 0x7f080806;

        public static final int select_rect_radius_large_stroke_background_solid_secondary = 0x7f080807;

        public static final int select_rect_radius_large_stroke_background_solid_secondary_to_background = 0x7f080808;

        public static final int select_rect_radius_large_stroke_background_solid_secondary_to_foreground = 0x7f080809;

        public static final int select_rect_radius_large_stroke_background_solid_secondary_to_primary = 0x7f08080a;

        public static final int select_rect_radius_large_stroke_background_solid_secondary_to_reverse = 0x7f08080b;

        public static final int select_rect_radius_large_stroke_background_solid_secondary_to_widely = 0x7f08080c;

        public static final int select_rect_radius_large_stroke_background_solid_transparent = 0x7f08080d;

        public static final int select_rect_radius_large_stroke_background_solid_transparent_to_background = 0x7f08080e;

        public static final int select_rect_radius_large_stroke_background_solid_transparent_to_foreground = 0x7f08080f;

        public static final int select_rect_radius_large_stroke_background_solid_transparent_to_primary = 0x7f080810;

        public static final int select_rect_radius_large_stroke_background_solid_transparent_to_secondary = 0x7f080811;

        public static final int select_rect_radius_large_stroke_background_solid_transparent_to_widely = 0x7f080812;

        public static final int select_rect_radius_large_stroke_background_solid_widely = 0x7f080813;

        public static final int select_rect_radius_large_stroke_background_solid_widely_to_background = 0x7f080814;

        public static final int select_rect_radius_large_stroke_background_solid_widely_to_foreground = 0x7f080815;

        public static final int select_rect_radius_large_stroke_background_solid_widely_to_primary = 0x7f080816;

        public static final int select_rect_radius_large_stroke_background_solid_widely_to_reverse = 0x7f080817;

        public static final int select_rect_radius_large_stroke_background_solid_widely_to_secondary = 0x7f080818;

        public static final int select_rect_radius_large_stroke_divider_solid_background = 0x7f080819;

        public static final int select_rect_radius_large_stroke_divider_solid_background_to_foreground = 0x7f08081a;

        public static final int select_rect_radius_large_stroke_divider_solid_background_to_primary = 0x7f08081b;

        public static final int select_rect_radius_large_stroke_divider_solid_background_to_secondary = 0x7f08081c;

        public static final int select_rect_radius_large_stroke_divider_solid_background_to_widely = 0x7f08081d;

        public static final int select_rect_radius_large_stroke_divider_solid_foreground = 0x7f08081e;

        public static final int select_rect_radius_large_stroke_divider_solid_foreground_to_background = 0x7f08081f;

        public static final int select_rect_radius_large_stroke_divider_solid_foreground_to_primary = 0x7f080820;

        public static final int select_rect_radius_large_stroke_divider_solid_foreground_to_secondary = 0x7f080821;

        public static final int select_rect_radius_large_stroke_divider_solid_foreground_to_widely = 0x7f080822;

        public static final int select_rect_radius_large_stroke_divider_solid_primary = 0x7f080823;

        public static final int select_rect_radius_large_stroke_divider_solid_primary_to_background = 0x7f080824;

        public static final int select_rect_radius_large_stroke_divider_solid_primary_to_foreground = 0x7f080825;

        public static final int select_rect_radius_large_stroke_divider_solid_primary_to_secondary = 0x7f080826;

        public static final int select_rect_radius_large_stroke_divider_solid_primary_to_widely = 0x7f080827;

        public static final int select_rect_radius_large_stroke_divider_solid_secondary = 0x7f080828;

        public static final int select_rect_radius_large_stroke_divider_solid_secondary_to_background = 0x7f080829;

        public static final int select_rect_radius_large_stroke_divider_solid_secondary_to_foreground = 0x7f08082a;

        public static final int select_rect_radius_large_stroke_divider_solid_secondary_to_primary = 0x7f08082b;

        public static final int select_rect_radius_large_stroke_divider_solid_secondary_to_widely = 0x7f08082c;

        public static final int select_rect_radius_large_stroke_divider_solid_transparent = 0x7f08082d;

        public static final int select_rect_radius_large_stroke_divider_solid_transparent_to_background = 0x7f08082e;

        public static final int select_rect_radius_large_stroke_divider_solid_transparent_to_foreground = 0x7f08082f;

        public static final int select_rect_radius_large_stroke_divider_solid_transparent_to_primary = 0x7f080830;

        public static final int select_rect_radius_large_stroke_divider_solid_transparent_to_secondary = 0x7f080831;

        public static final int select_rect_radius_large_stroke_divider_solid_transparent_to_widely = 0x7f080832;

        public static final int select_rect_radius_large_stroke_divider_solid_widely = 0x7f080833;

        public static final int select_rect_radius_large_stroke_divider_solid_widely_to_background = 0x7f080834;

        public static final int select_rect_radius_large_stroke_divider_solid_widely_to_foreground = 0x7f080835;

        public static final int select_rect_radius_large_stroke_divider_solid_widely_to_primary = 0x7f080836;

        public static final int select_rect_radius_large_stroke_divider_solid_widely_to_secondary = 0x7f080837;

        public static final int select_rect_radius_large_stroke_foreground_solid_background = 0x7f080838;

        public static final int select_rect_radius_large_stroke_foreground_solid_background_to_foreground = 0x7f080839;

        public static final int select_rect_radius_large_stroke_foreground_solid_background_to_primary = 0x7f08083a;

        public static final int select_rect_radius_large_stroke_foreground_solid_background_to_reverse = 0x7f08083b;

        public static final int select_rect_radius_large_stroke_foreground_solid_background_to_secondary = 0x7f08083c;

        public static final int select_rect_radius_large_stroke_foreground_solid_background_to_widely = 0x7f08083d;

        public static final int select_rect_radius_large_stroke_foreground_solid_primary = 0x7f08083e;

        public static final int select_rect_radius_large_stroke_foreground_solid_primary_to_background = 0x7f08083f;

        public static final int select_rect_radius_large_stroke_foreground_solid_primary_to_foreground = 0x7f080840;

        public static final int select_rect_radius_large_stroke_foreground_solid_primary_to_reverse = 0x7f080841;

        public static final int select_rect_radius_large_stroke_foreground_solid_primary_to_secondary = 0x7f080842;

        public static final int select_rect_radius_large_stroke_foreground_solid_primary_to_widely = 0x7f080843;

        public static final int select_rect_radius_large_stroke_foreground_solid_secondary = 0x7f080844;

        public static final int select_rect_radius_large_stroke_foreground_solid_secondary_to_background = 0x7f080845;

        public static final int select_rect_radius_large_stroke_foreground_solid_secondary_to_foreground = 0x7f080846;

        public static final int select_rect_radius_large_stroke_foreground_solid_secondary_to_primary = 0x7f080847;

        public static final int select_rect_radius_large_stroke_foreground_solid_secondary_to_reverse = 0x7f080848;

        public static final int select_rect_radius_large_stroke_foreground_solid_secondary_to_widely = 0x7f080849;

        public static final int select_rect_radius_large_stroke_foreground_solid_transparent = 0x7f08084a;

        public static final int select_rect_radius_large_stroke_foreground_solid_transparent_to_background = 0x7f08084b;

        public static final int select_rect_radius_large_stroke_foreground_solid_transparent_to_foreground = 0x7f08084c;

        public static final int select_rect_radius_large_stroke_foreground_solid_transparent_to_primary = 0x7f08084d;

        public static final int select_rect_radius_large_stroke_foreground_solid_transparent_to_secondary = 0x7f08084e;

        public static final int select_rect_radius_large_stroke_foreground_solid_transparent_to_widely = 0x7f08084f;

        public static final int select_rect_radius_large_stroke_foreground_solid_widely = 0x7f080850;

        public static final int select_rect_radius_large_stroke_foreground_solid_widely_to_background = 0x7f080851;

        public static final int select_rect_radius_large_stroke_foreground_solid_widely_to_foreground = 0x7f080852;

        public static final int select_rect_radius_large_stroke_foreground_solid_widely_to_primary = 0x7f080853;

        public static final int select_rect_radius_large_stroke_foreground_solid_widely_to_reverse = 0x7f080854;

        public static final int select_rect_radius_large_stroke_foreground_solid_widely_to_secondary = 0x7f080855;

        public static final int select_rect_radius_large_stroke_primary_solid_background = 0x7f080856;

        public static final int select_rect_radius_large_stroke_primary_solid_background_to_foreground = 0x7f080857;

        public static final int select_rect_radius_large_stroke_primary_solid_background_to_primary = 0x7f080858;

        public static final int select_rect_radius_large_stroke_primary_solid_background_to_reverse = 0x7f080859;

        public static final int select_rect_radius_large_stroke_primary_solid_background_to_secondary = 0x7f08085a;

        public static final int select_rect_radius_large_stroke_primary_solid_background_to_widely = 0x7f08085b;

        public static final int select_rect_radius_large_stroke_primary_solid_foreground = 0x7f08085c;

        public static final int select_rect_radius_large_stroke_primary_solid_foreground_to_background = 0x7f08085d;

        public static final int select_rect_radius_large_stroke_primary_solid_foreground_to_primary = 0x7f08085e;

        public static final int select_rect_radius_large_stroke_primary_solid_foreground_to_reverse = 0x7f08085f;

        public static final int select_rect_radius_large_stroke_primary_solid_foreground_to_secondary = 0x7f080860;

        public static final int select_rect_radius_large_stroke_primary_solid_foreground_to_widely = 0x7f080861;

        public static final int select_rect_radius_large_stroke_primary_solid_secondary = 0x7f080862;

        public static final int select_rect_radius_large_stroke_primary_solid_secondary_to_background = 0x7f080863;

        public static final int select_rect_radius_large_stroke_primary_solid_secondary_to_foreground = 0x7f080864;

        public static final int select_rect_radius_large_stroke_primary_solid_secondary_to_primary = 0x7f080865;

        public static final int select_rect_radius_large_stroke_primary_solid_secondary_to_reverse = 0x7f080866;

        public static final int select_rect_radius_large_stroke_primary_solid_secondary_to_widely = 0x7f080867;

        public static final int select_rect_radius_large_stroke_primary_solid_transparent = 0x7f080868;

        public static final int select_rect_radius_large_stroke_primary_solid_transparent_to_background = 0x7f080869;

        public static final int select_rect_radius_large_stroke_primary_solid_transparent_to_foreground = 0x7f08086a;

        public static final int select_rect_radius_large_stroke_primary_solid_transparent_to_primary = 0x7f08086b;

        public static final int select_rect_radius_large_stroke_primary_solid_transparent_to_secondary = 0x7f08086c;

        public static final int select_rect_radius_large_stroke_primary_solid_transparent_to_widely = 0x7f08086d;

        public static final int select_rect_radius_large_stroke_primary_solid_widely = 0x7f08086e;

        public static final int select_rect_radius_large_stroke_primary_solid_widely_to_background = 0x7f08086f;

        public static final int select_rect_radius_large_stroke_primary_solid_widely_to_foreground = 0x7f080870;

        public static final int select_rect_radius_large_stroke_primary_solid_widely_to_primary = 0x7f080871;

        public static final int select_rect_radius_large_stroke_primary_solid_widely_to_reverse = 0x7f080872;

        public static final int select_rect_radius_large_stroke_primary_solid_widely_to_secondary = 0x7f080873;

        public static final int select_rect_radius_large_stroke_secondary_solid_background = 0x7f080874;

        public static final int select_rect_radius_large_stroke_secondary_solid_background_to_foreground = 0x7f080875;

        public static final int select_rect_radius_large_stroke_secondary_solid_background_to_primary = 0x7f080876;

        public static final int select_rect_radius_large_stroke_secondary_solid_background_to_reverse = 0x7f080877;

        public static final int select_rect_radius_large_stroke_secondary_solid_background_to_secondary = 0x7f080878;

        public static final int select_rect_radius_large_stroke_secondary_solid_background_to_widely = 0x7f080879;

        public static final int select_rect_radius_large_stroke_secondary_solid_foreground = 0x7f08087a;

        public static final int select_rect_radius_large_stroke_secondary_solid_foreground_to_background = 0x7f08087b;

        public static final int select_rect_radius_large_stroke_secondary_solid_foreground_to_primary = 0x7f08087c;
    }
}
