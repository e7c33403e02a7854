package com.dravavio.res;

public final class R {
  public static final class dimen {
    private dimen() {}

    public static final int dp_m_1 = 0x7f0703b2;

    public static final int dp_m_10 = 0x7f0703b3;

    public static final int dp_m_100 = 0x7f0703b4;

    public static final int dp_m_11 = 0x7f0703b5;

    public static final int dp_m_12 = 0x7f0703b6;

    public static final int dp_m_13 = 0x7f0703b7;

    public static final int dp_m_14 = 0x7f0703b8;

    public static final int dp_m_15 = 0x7f0703b9;

    public static final int dp_m_16 = 0x7f0703ba;

    public static final int dp_m_17 = 0x7f0703bb;

    public static final int dp_m_18 = 0x7f0703bc;

    public static final int dp_m_19 = 0x7f0703bd;

    public static final int dp_m_2 = 0x7f0703be;

    public static final int dp_m_20 = 0x7f0703bf;

    public static final int dp_m_21 = 0x7f0703c0;

    public static final int dp_m_22 = 0x7f0703c1;

    public static final int dp_m_23 = 0x7f0703c2;

    public static final int dp_m_24 = 0x7f0703c3;

    public static final int dp_m_25 = 0x7f0703c4;

    public static final int dp_m_26 = 0x7f0703c5;

    public static final int dp_m_27 = 0x7f0703c6;

    public static final int dp_m_28 = 0x7f0703c7;

    public static final int dp_m_29 = 0x7f0703c8;

    public static final int dp_m_3 = 0x7f0703c9;

    public static final int dp_m_30 = 0x7f0703ca;

    public static final int dp_m_31 = 0x7f0703cb;

    public static final int dp_m_32 = 0x7f0703cc;

    public static final int dp_m_33 = 0x7f0703cd;

    public static final int dp_m_34 = 0x7f0703ce;

    public static final int dp_m_35 = 0x7f0703cf;

    public static final int dp_m_36 = 0x7f0703d0;

    public static final int dp_m_37 = 0x7f0703d1;

    public static final int dp_m_38 = 0x7f0703d2;

    public static final int dp_m_39 = 0x7f0703d3;

    public static final int dp_m_4 = 0x7f0703d4;

    public static final int dp_m_40 = 0x7f0703d5;

    public static final int dp_m_41 = 0x7f0703d6;

    public static final int dp_m_42 = 0x7f0703d7;

    public static final int dp_m_43 = 0x7f0703d8;

    public static final int dp_m_44 = 0x7f0703d9;

    public static final int dp_m_45 = 0x7f0703da;

    public static final int dp_m_46 = 0x7f0703db;

    public static final int dp_m_47 = 0x7f0703dc;

    public static final int dp_m_48 = 0x7f0703dd;

    public static final int dp_m_49 = 0x7f0703de;

    public static final int dp_m_5 = 0x7f0703df;

    public static final int dp_m_50 = 0x7f0703e0;

    public static final int dp_m_51 = 0x7f0703e1;

    public static final int dp_m_52 = 0x7f0703e2;

    public static final int dp_m_53 = 0x7f0703e3;

    public static final int dp_m_54 = 0x7f0703e4;

    public static final int dp_m_55 = 0x7f0703e5;

    public static final int dp_m_56 = 0x7f0703e6;

    public static final int dp_m_57 = 0x7f0703e7;

    public static final int dp_m_58 = 0x7f0703e8;

    public static final int dp_m_59 = 0x7f0703e9;

    public static final int dp_m_6 = 0x7f0703ea;

    public static final int dp_m_60 = 0x7f0703eb;

    public static final int dp_m_61 = 0x7f0703ec;

    public static final int dp_m_62 = 0x7f0703ed;

    public static final int dp_m_63 = 0x7f0703ee;

    public static final int dp_m_64 = 0x7f0703ef;

    public static final int dp_m_65 = 0x7f0703f0;

    public static final int dp_m_66 = 0x7f0703f1;

    public static final int dp_m_67 = 0x7f0703f2;

    public static final int dp_m_68 = 0x7f0703f3;

    public static final int dp_m_69 = 0x7f0703f4;

    public static final int dp_m_7 = 0x7f0703f5;

    public static final int dp_m_70 = 0x7f0703f6;

    public static final int dp_m_71 = 0x7f0703f7;

    public static final int dp_m_72 = 0x7f0703f8;

    public static final int dp_m_73 = 0x7f0703f9;

    public static final int dp_m_74 = 0x7f0703fa;

    public static final int dp_m_75 = 0x7f0703fb;

    public static final int dp_m_76 = 0x7f0703fc;

    public static final int dp_m_77 = 0x7f0703fd;

    public static final int dp_m_78 = 0x7f0703fe;

    public static final int dp_m_79 = 0x7f0703ff;

    public static final int dp_m_8 = 0x7f070400;

    public static final int dp_m_80 = 0x7f070401;

    public static final int dp_m_81 = 0x7f070402;

    public static final int dp_m_82 = 0x7f070403;

    public static final int dp_m_83 = 0x7f070404;

    public static final int dp_m_84 = 0x7f070405;

    public static final int dp_m_85 = 0x7f070406;

    public static final int dp_m_86 = 0x7f070407;

    public static final int dp_m_87 = 0x7f070408;

    public static final int dp_m_88 = 0x7f070409;

    public static final int dp_m_89 = 0x7f07040a;

    public static final int dp_m_9 = 0x7f07040b;

    public static final int dp_m_90 = 0x7f07040c;

    public static final int dp_m_91 = 0x7f07040d;

    public static final int dp_m_92 = 0x7f07040e;

    public static final int dp_m_93 = 0x7f07040f;

    public static final int dp_m_94 = 0x7f070410;

    public static final int dp_m_95 = 0x7f070411;

    public static final int dp_m_96 = 0x7f070412;

    public static final int dp_m_97 = 0x7f070413;

    public static final int dp_m_98 = 0x7f070414;

    public static final int dp_m_99 = 0x7f070415;

    public static final int dp_76 = 0x7f07036f;

    public static final int dp_77 = 0x7f07037a;

    public static final int dp_78 = 0x7f070385;

    public static final int dp_79 = 0x7f070390;

    public static final int dp_8 = 0x7f07039b;

    public static final int dp_80 = 0x7f07039c;

    public static final int dp_81 = 0x7f07039e;

    public static final int dp_82 = 0x7f07039f;

    public static final int dp_83 = 0x7f0703a0;

    public static final int dp_84 = 0x7f0703a1;

    public static final int dp_85 = 0x7f0703a2;

    public static final int dp_86 = 0x7f0703a3;

    public static final int dp_87 = 0x7f0703a4;

    public static final int dp_88 = 0x7f0703a5;

    public static final int dp_89 = 0x7f0703a6;

    public static final int dp_9 = 0x7f0703a7;

    public static final int dp_90 = 0x7f0703a8;

    public static final int dp_91 = 0x7f0703a9;

    public static final int dp_92 = 0x7f0703aa;

    public static final int dp_93 = 0x7f0703ab;

    public static final int dp_94 = 0x7f0703ac;

    public static final int dp_95 = 0x7f0703ad;

    public static final int dp_96 = 0x7f0703ae;

    public static final int dp_97 = 0x7f0703af;

    public static final int dp_98 = 0x7f0703b0;

    public static final int dp_99 = 0x7f0703b1;

    public static final int dp_755 = 0x7f07036a;

    public static final int dp_756 = 0x7f07036b;

    public static final int dp_757 = 0x7f07036c;

    public static final int dp_758 = 0x7f07036d;

    public static final int dp_759 = 0x7f07036e;

    public static final int dp_760 = 0x7f070370;

    public static final int dp_761 = 0x7f070371;

    public static final int dp_762 = 0x7f070372;

    public static final int dp_763 = 0x7f070373;

    public static final int dp_764 = 0x7f070374;

    public static final int dp_765 = 0x7f070375;

    public static final int dp_766 = 0x7f070376;

    public static final int dp_767 = 0x7f070377;

    public static final int dp_768 = 0x7f070378;

    public static final int dp_769 = 0x7f070379;

    public static final int dp_770 = 0x7f07037b;

    public static final int dp_771 = 0x7f07037c;

    public static final int dp_772 = 0x7f07037d;

    public static final int dp_773 = 0x7f07037e;

    public static final int dp_774 = 0x7f07037f;

    public static final int dp_775 = 0x7f070380;

    public static final int dp_776 = 0x7f070381;

    public static final int dp_777 = 0x7f070382;

    public static final int dp_778 = 0x7f070383;

    public static final int dp_779 = 0x7f070384;

    public static final int dp_780 = 0x7f070386;

    public static final int dp_781 = 0x7f070387;

    public static final int dp_782 = 0x7f070388;

    public static final int dp_783 = 0x7f070389;

    public static final int dp_784 = 0x7f07038a;

    public static final int dp_785 = 0x7f07038b;

    public static final int dp_786 = 0x7f07038c;

    public static final int dp_787 = 0x7f07038d;

    public static final int dp_788 = 0x7f07038e;

    public static final int dp_789 = 0x7f07038f;

    public static final int dp_790 = 0x7f070391;

    public static final int dp_791 = 0x7f070392;

    public static final int dp_792 = 0x7f070393;

    public static final int dp_793 = 0x7f070394;

    public static final int dp_794 = 0x7f070395;

    public static final int dp_795 = 0x7f070396;

    public static final int dp_796 = 0x7f070397;

    public static final int dp_797 = 0x7f070398;

    public static final int dp_798 = 0x7f070399;

    public static final int dp_799 = 0x7f07039a;

    public static final int dp_800 = 0x7f07039d;

    public static final int sp_0 = 0x7f07053b;

    public static final int sp_1 = 0x7f07053c;

    public static final int sp_10 = 0x7f07053d;

    public static final int sp_100 = 0x7f07053e;

    public static final int sp_11 = 0x7f07053f;

    public static final int sp_12 = 0x7f070540;

    public static final int sp_13 = 0x7f070541;

    public static final int sp_14 = 0x7f070542;

    public static final int sp_15 = 0x7f070543;

    public static final int sp_16 = 0x7f070544;

    public static final int sp_17 = 0x7f070545;

    public static final int sp_18 = 0x7f070546;

    public static final int sp_19 = 0x7f070547;

    public static final int sp_2 = 0x7f070548;

    public static final int sp_20 = 0x7f070549;

    public static final int sp_21 = 0x7f07054a;

    public static final int sp_22 = 0x7f07054b;

    public static final int sp_23 = 0x7f07054c;

    public static final int sp_24 = 0x7f07054d;

    public static final int sp_25 = 0x7f07054e;

    public static final int sp_26 = 0x7f07054f;

    public static final int sp_27 = 0x7f070550;

    public static final int sp_28 = 0x7f070551;

    public static final int sp_29 = 0x7f070552;

    public static final int sp_3 = 0x7f070553;

    public static final int sp_30 = 0x7f070554;

    public static final int sp_31 = 0x7f070555;

    public static final int sp_32 = 0x7f070556;

    public static final int sp_33 = 0x7f070557;

    public static final int sp_34 = 0x7f070558;

    public static final int sp_35 = 0x7f070559;

    public static final int sp_36 = 0x7f07055a;

    public static final int sp_37 = 0x7f07055b;

    public static final int sp_38 = 0x7f07055c;

    public static final int sp_39 = 0x7f07055d;

    public static final int sp_4 = 0x7f07055e;

    public static final int sp_40 = 0x7f07055f;

    public static final int sp_41 = 0x7f070560;

    public static final int sp_42 = 0x7f070561;

    public static final int sp_43 = 0x7f070562;

    public static final int sp_44 = 0x7f070563;

    public static final int sp_45 = 0x7f070564;

    public static final int sp_46 = 0x7f070565;

    public static final int sp_47 = 0x7f070566;

    public static final int sp_48 = 0x7f070567;

    public static final int sp_49 = 0x7f070568;

    public static final int sp_5 = 0x7f070569;

    public static final int sp_50 = 0x7f07056a;

    public static final int sp_51 = 0x7f07056b;

    public static final int sp_52 = 0x7f07056c;

    public static final int sp_53 = 0x7f07056d;

    public static final int sp_54 = 0x7f07056e;

    public static final int sp_55 = 0x7f07056f;

    public static final int sp_56 = 0x7f070570;

    public static final int sp_57 = 0x7f070571;

    public static final int sp_58 = 0x7f070572;

    public static final int sp_59 = 0x7f070573;

    public static final int sp_6 = 0x7f070574;

    public static final int sp_60 = 0x7f070575;

    public static final int sp_61 = 0x7f070576;

    public static final int sp_62 = 0x7f070577;

    public static final int sp_63 = 0x7f070578;

    public static final int sp_64 = 0x7f070579;

    public static final int sp_65 = 0x7f07057a;

    public static final int sp_66 = 0x7f07057b;

    public static final int sp_67 = 0x7f07057c;

    public static final int sp_68 = 0x7f07057d;

    public static final int sp_69 = 0x7f07057e;

    public static final int sp_7 = 0x7f07057f;

    public static final int sp_70 = 0x7f070580;

    public static final int sp_71 = 0x7f070581;

    public static final int sp_72 = 0x7f070582;

    public static final int sp_73 = 0x7f070583;

    public static final int sp_74 = 0x7f070584;

    public static final int sp_75 = 0x7f070585;

    public static final int sp_76 = 0x7f070586;

    public static final int sp_77 = 0x7f070587;

    public static final int sp_78 = 0x7f070588;

    public static final int sp_79 = 0x7f070589;

    public static final int sp_8 = 0x7f07058a;

    public static final int sp_80 = 0x7f07058b;

    public static final int sp_81 = 0x7f07058c;

    public static final int sp_82 = 0x7f07058d;

    public static final int sp_83 = 0x7f07058e;

    public static final int sp_84 = 0x7f07058f;

    public static final int sp_85 = 0x7f070590;

    public static final int sp_86 = 0x7f070591;

    public static final int sp_87 = 0x7f070592;

    public static final int sp_88 = 0x7f070593;

    public static final int sp_89 = 0x7f070594;

    public static final int sp_9 = 0x7f070595;

    public static final int sp_90 = 0x7f070596;

    public static final int sp_91 = 0x7f070597;

    public static final int sp_92 = 0x7f070598;

    public static final int sp_93 = 0x7f070599;

    public static final int sp_94 = 0x7f07059a;

    public static final int sp_95 = 0x7f07059b;

    public static final int sp_96 = 0x7f07059c;

    public static final int sp_97 = 0x7f07059d;

    public static final int sp_98 = 0x7f07059e;

    public static final int sp_99 = 0x7f07059f;

    public static final int radius_large = 0x7f070533;

    public static final int radius_middle = 0x7f070534;

    public static final int radius_padding_large = 0x7f070535;

    public static final int radius_padding_middle = 0x7f070536;

    public static final int radius_padding_small = 0x7f070537;

    public static final int radius_small = 0x7f070538;

    public static final int stroke_size = 0x7f0705b2;

    public static final int line_size = 0x7f07044e;

    public static final int line_minus_size = 0x7f07044d;

    public static final int icon_middle_m_1 = 0x7f070447;

    public static final int icon_middle_1 = 0x7f070444;

    public static final int icon_middle_m_2 = 0x7f070448;

    public static final int icon_middle_2 = 0x7f070445;

    public static final int icon_middle_m_3 = 0x7f070449;

    public static final int icon_middle_3 = 0x7f070446;

    public static final int icon_middle = 0x7f070443;

    public static final int text_middle_m_1 = 0x7f0705b8;

    public static final int text_middle_1 = 0x7f0705b5;

    public static final int text_middle_m_2 = 0x7f0705b9;

    public static final int text_middle_2 = 0x7f0705b6;

    public static final int text_middle_m_3 = 0x7f0705ba;

    public static final int text_middle_3 = 0x7f0705b7;

    public static final int text_middle = 0x7f0705b4;

    public static final int spacing_small_m_1 = 0x7f0705b1;

    public static final int spacing_small = 0x7f0705b0;

    public static final int spacing_middle_m_1 = 0x7f0705ac;

    public static final int spacing_middle_1 = 0x7f0705a9;

    public static final int spacing_middle_m_2 = 0x7f0705ad;

    public static final int spacing_middle_2 = 0x7f0705aa;

    public static final int spacing_middle_m_3 = 0x7f0705ae;

    public static final int spacing_middle_3 = 0x7f0705ab;

    public static final int spacing_middle = 0x7f0705a8;

    public static final int spacing_large_2 = 0x7f0705a6;

    public static final int spacing_large_3 = 0x7f0705a7;

    public static final int spacing_large_1 = 0x7f0705a5;

    public static final int spacing_large = 0x7f0705a4;

    public static final int spacing_extra_small = 0x7f0705a3;

    public static final int spacing_extra_large = 0x7f0705a0;
  }

  public static final class drawable {
    public static final int layer_rect_bottom_background_solid_foreground = 0x7f080135;

    public static final int layer_rect_bottom_background_solid_primary = 0x7f080136;

    public static final int layer_rect_bottom_background_solid_secondary = 0x7f080137;

    public static final int layer_rect_bottom_background_solid_transparent = 0x7f080138;

    public static final int layer_rect_bottom_background_solid_widely = 0x7f080139;

    public static final int layer_rect_bottom_divider_solid_background = 0x7f08013a;

    public static final int layer_rect_bottom_divider_solid_foreground = 0x7f08013b;

    public static final int layer_rect_bottom_divider_solid_primary = 0x7f08013c;

    public static final int layer_rect_bottom_divider_solid_secondary = 0x7f08013d;

    public static final int layer_rect_bottom_divider_solid_transparent = 0x7f08013e;

    public static final int layer_rect_bottom_divider_solid_widely = 0x7f08013f;

    public static final int layer_rect_bottom_foreground_solid_background = 0x7f080140;

    public static final int layer_rect_bottom_foreground_solid_primary = 0x7f080141;

    public static final int layer_rect_bottom_foreground_solid_secondary = 0x7f080142;

    public static final int layer_rect_bottom_foreground_solid_transparent = 0x7f080143;

    public static final int layer_rect_bottom_foreground_solid_widely = 0x7f080144;

    public static final int layer_rect_bottom_primary_solid_background = 0x7f080145;

    public static final int layer_rect_bottom_primary_solid_foreground = 0x7f080146;

    public static final int layer_rect_bottom_primary_solid_secondary = 0x7f080147;

    public static final int layer_rect_bottom_primary_solid_transparent = 0x7f080148;

    public static final int layer_rect_bottom_primary_solid_widely = 0x7f080149;

    public static final int layer_rect_bottom_secondary_solid_background = 0x7f08014a;

    public static final int layer_rect_bottom_secondary_solid_foreground = 0x7f08014b;

    public static final int layer_rect_bottom_secondary_solid_primary = 0x7f08014c;

    public static final int layer_rect_bottom_secondary_solid_transparent = 0x7f08014d;

    public static final int layer_rect_bottom_secondary_solid_widely = 0x7f08014e;

    public static final int layer_rect_bottom_widely_solid_background = 0x7f08014f;

    public static final int layer_rect_bottom_widely_solid_foreground = 0x7f080150;

    public static final int layer_rect_bottom_widely_solid_primary = 0x7f080151;

    public static final int layer_rect_bottom_widely_solid_secondary = 0x7f080152;

    public static final int layer_rect_bottom_widely_solid_transparent = 0x7f080153;

    public static final int layer_rect_left_background_solid_foreground = 0x7f080154;

    public static final int layer_rect_left_background_solid_primary = 0x7f080155;

    public static final int layer_rect_left_background_solid_secondary = 0x7f080156;

    public static final int layer_rect_left_background_solid_transparent = 0x7f080157;

    public static final int layer_rect_left_background_solid_widely = 0x7f080158;

    public static final int layer_rect_left_divider_solid_background = 0x7f080159;

    public static final int layer_rect_left_divider_solid_foreground = 0x7f08015a;

    public static final int layer_rect_left_divider_solid_primary = 0x7f08015b;

    public static final int layer_rect_left_divider_solid_secondary = 0x7f08015c;

    public static final int layer_rect_left_divider_solid_transparent = 0x7f08015d;

    public static final int layer_rect_left_divider_solid_widely = 0x7f08015e;

    public static final int layer_rect_left_foreground_solid_background = 0x7f08015f;

    public static final int layer_rect_left_foreground_solid_primary = 0x7f080160;

    public static final int layer_rect_left_foreground_solid_secondary = 0x7f080161;

    public static final int layer_rect_left_foreground_solid_transparent = 0x7f080162;

    public static final int layer_rect_left_foreground_solid_widely = 0x7f080163;

    public static final int layer_rect_left_primary_solid_background = 0x7f080164;

    public static final int layer_rect_left_primary_solid_foreground = 0x7f080165;

    public static final int layer_rect_left_primary_solid_secondary = 0x7f080166;

    public static final int layer_rect_left_primary_solid_transparent = 0x7f080167;

    public static final int layer_rect_left_primary_solid_widely = 0x7f080168;

    public static final int layer_rect_left_secondary_solid_background = 0x7f080169;

    public static final int layer_rect_left_secondary_solid_foreground = 0x7f08016a;

    public static final int layer_rect_left_secondary_solid_primary = 0x7f08016b;

    public static final int layer_rect_left_secondary_solid_transparent = 0x7f08016c;

    public static final int layer_rect_left_secondary_solid_widely = 0x7f08016d;

    public static final int layer_rect_left_widely_solid_background = 0x7f08016e;

    public static final int layer_rect_left_widely_solid_foreground = 0x7f08016f;

    public static final int layer_rect_left_widely_solid_primary = 0x7f080170;

    public static final int layer_rect_left_widely_solid_secondary = 0x7f080171;

    public static final int layer_rect_left_widely_solid_transparent = 0x7f080172;

    public static final int layer_rect_lr_background_solid_foreground = 0x7f080173;

    public static final int layer_rect_lr_background_solid_primary = 0x7f080174;

    public static final int layer_rect_lr_background_solid_secondary = 0x7f080175;

    public static final int layer_rect_lr_background_solid_transparent = 0x7f080176;

    public static final int layer_rect_lr_background_solid_widely = 0x7f080177;

    public static final int layer_rect_lr_divider_solid_background = 0x7f080178;

    public static final int layer_rect_lr_divider_solid_foreground = 0x7f080179;

    public static final int layer_rect_lr_divider_solid_primary = 0x7f08017a;

    public static final int layer_rect_lr_divider_solid_secondary = 0x7f08017b;

    public static final int layer_rect_lr_divider_solid_transparent = 0x7f08017c;

    public static final int layer_rect_lr_divider_solid_widely = 0x7f08017d;

    public static final int layer_rect_lr_foreground_solid_background = 0x7f08017e;

    public static final int layer_rect_lr_foreground_solid_primary = 0x7f08017f;

    public static final int layer_rect_lr_foreground_solid_secondary = 0x7f080180;

    public static final int layer_rect_lr_foreground_solid_transparent = 0x7f080181;

    public static final int layer_rect_lr_foreground_solid_widely = 0x7f080182;

    public static final int layer_rect_lr_primary_solid_background = 0x7f080183;

    public static final int layer_rect_lr_primary_solid_foreground = 0x7f080184;

    public static final int layer_rect_lr_primary_solid_secondary = 0x7f080185;

    public static final int layer_rect_lr_primary_solid_transparent = 0x7f080186;

    public static final int layer_rect_lr_primary_solid_widely = 0x7f080187;

    public static final int layer_rect_lr_secondary_solid_background = 0x7f080188;

    public static final int layer_rect_lr_secondary_solid_foreground = 0x7f080189;

    public static final int layer_rect_lr_secondary_solid_primary = 0x7f08018a;

    public static final int layer_rect_lr_secondary_solid_transparent = 0x7f08018b;

    public static final int layer_rect_lr_secondary_solid_widely = 0x7f08018c;

    public static final int layer_rect_lr_widely_solid_background = 0x7f08018d;

    public static final int layer_rect_lr_widely_solid_foreground = 0x7f08018e;

    public static final int layer_rect_lr_widely_solid_primary = 0x7f08018f;

    public static final int layer_rect_lr_widely_solid_secondary = 0x7f080190;

    public static final int layer_rect_lr_widely_solid_transparent = 0x7f080191;

    public static final int layer_rect_right_background_solid_foreground = 0x7f080192;
  }
}
