package com.lorridex.fsc177panel;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.lorridex.fsc177panel.trial.R;

/**
 * Every R.id used below resolves against the R of the trial package named in the import. The
 * layout that package builds must declare each of these ids with the widget type cast to here.
 */
public class RadioPanelFragment extends Fragment implements OnMapReadyCallback {
    /**
     * These fields are declared in no instrument order. findViews assigns them grouped by
     * instrument, so add a new view both here and in the matching group there.
     */
    private ImageView frcCom1StbDig05;
    private LinearLayout frcNav1StbTapLayout;
    private ImageView frcAdfDig04;
    private ImageView btnApEsp01;
    private ImageView frcCom1StbDig06;
    private ImageView frcNav1StbTap;
    private ImageView frcAdfDig05;
    private ImageView btnApEsp02;
    private LinearLayout frcCom1StbTapLayout;
    private LinearLayout switchNav1Layout;
    private ImageView frcAdfDig06;
    private ImageView btnApEsp03;
    private ImageView frcCom1StbTap;
    private ImageView switchNav1;
    private LinearLayout frcAdfTapLayout;
    private ImageView btnApEsp04;
    private LinearLayout switchCom1Layout;
    private LinearLayout nav1DmeLayout;
    private ImageView frcAdfTap;
    private LinearLayout btnApVsLayout;
    private ImageView switchCom1;
    private ImageView nav1DmeDig01;
    private LinearLayout adfRotLayout;
    private ImageView btnApVsUp;
    private LinearLayout com1RotLayout;
    private ImageView nav1DmeDig02;
    private ImageView tapAdf;
    private ImageView btnApVsDn;
    private ImageView tapCom1;
    private ImageView nav1DmeDig03;
    private ImageView sombraAdf;
    private ImageView btnApVsEsp01;
    private ImageView sombraCom1;
    private ImageView nav1DmeDig04;
    private ImageView rotBtnAdfExt;
    private LinearLayout altRotLayout;
    private ImageView rotBtnCom1Ext;
    private ImageView nav1DmeDig05;
    private ImageView rotBtnAdfInt;
    private ImageView tapAlt;
    private ImageView rotBtnCom1Int;
    private ImageView nav1DmeDig06;
    private LinearLayout cronoLayout;
    private ImageView sombraAlt;
    private LinearLayout frcCom2ActLayout;
    private LinearLayout nav1RotLayout;
    private Chronometer crono;
    private ImageView rotBtnAltExt;
    private ImageView frcCom2ActDig01;
    private ImageView tapNav1;
    private LinearLayout btnCronoLayout;
    private LinearLayout apAnunLayout;
    private ImageView frcCom2ActDig02;
    private ImageView sombraNav1;
    private ImageView btnCronoStr;
    private ImageView apLeftDig01;
    private ImageView frcCom2ActDig03;
    private ImageView rotBtnNav1Ext;
    private ImageView btnCronoStp;
    private ImageView apLeftDig02;
    private ImageView frcCom2ActDig04;
    private ImageView rotBtnNav1Int;
    private ImageView btnCronoClr;
    private ImageView apLeftDig03;
    private ImageView frcCom2ActDig05;
    private LinearLayout frcNav2ActLayout;
    private ImageView cronoEsp01;
    private ImageView apSimbol;
    private ImageView frcCom2ActDig06;
    private ImageView frcNav2ActDig01;
    private ImageView cronoEsp02;
    private ImageView apRightDig01;
    private LinearLayout frcCom2ActTapLayout;
    private ImageView frcNav2ActDig02;
    private LinearLayout frcTrsLayout;
    private ImageView apRightDig02;
    private ImageView frcCom2ActTap;
    private ImageView frcNav2ActDig03;
    private ImageView frcTrsDig01;
    private ImageView apRightDig03;
    private LinearLayout frcCom2StbLayout;
    private ImageView frcNav2ActDig04;
    private ImageView frcTrsDig02;
    private LinearLayout apAltLayout;
    private ImageView frcCom2StbDig01;
    private ImageView frcNav2ActDig05;
    private ImageView frcTrsDig03;
    private ImageView apAltDig01;
    private ImageView frcCom2StbDig02;
    private ImageView frcNav2ActDig06;
    private ImageView frcTrsDig04;
    private ImageView apAltDig02;
    private ImageView frcCom2StbDig03;
    private LinearLayout frcNav2ActTapLayout;
    private ImageView frcTrsEsp01;
    private ImageView apAltDig03;
    private ImageView frcCom2StbDig04;
    private ImageView frcNav2ActTap;
    private ImageView frcTrsEsp02;
    private ImageView apAltDig04;
    private ImageView frcCom2StbDig05;
    private LinearLayout frcNav2StbLayout;
    private ImageView frcTrsEsp03;
    private ImageView apAltDig05;
    private LinearLayout audioLayout;
    private ImageView frcCom2StbDig06;
    private ImageView frcNav2StbDig01;
    private LinearLayout frcTrsTapLayout;
    private LinearLayout apVspLayout;
    private ImageView audioComButton;
    private LinearLayout frcCom2StbTapLayout;
    private ImageView frcNav2StbDig02;
    private ImageView frcTrsTap;
    private ImageView apVspDig01;
    private ImageView audioNav1Button;
    private ImageView frcCom2StbTap;
    private ImageView frcNav2StbDig03;
    private LinearLayout btnTrsLayout;
    private ImageView apVspDig02;
    private ImageView audioNav2Button;
    private LinearLayout switchCom2Layout;
    private ImageView frcNav2StbDig04;
    private ImageView sombraTra1;
    private ImageView apVspDig03;
    private ImageView audioMkrButton;
    private ImageView switchCom2;
    private ImageView frcNav2StbDig05;
    private ImageView rotBtnTra1;
    private ImageView apVspDig04;
    private ImageView audioDmeButton;
    private LinearLayout com2RotLayout;
    private ImageView frcNav2StbDig06;
    private ImageView tapTra1;
    private ImageView apVspDig05;
    private ImageView adfAudioButton;
    private ImageView tapCom2;
    private LinearLayout frcNav2StbTapLayout;
    private ImageView btnTrsEsp01;
    private LinearLayout navGpsLayout;
    private ImageView audEsp01;
    private ImageView sombraCom2;
    private ImageView frcNav2StbTap;
    private ImageView sombraTra2;
    private ImageView navGpsBoton;
    private ImageView audEsp02;
    private ImageView rotBtnCom2Ext;
    private LinearLayout switchNav2Layout;
    private ImageView rotBtnTra2;
    private LinearLayout btnMapLayout;
    private ImageView audEsp03;
    private ImageView rotBtnCom2Int;
    private ImageView switchNav2;
    private ImageView tapTra2;
    private ImageView btnMapNor;
    private ImageView audEsp04;
    private LinearLayout frcNav1ActLayout;
    private LinearLayout nav2DmeLayout;
    private ImageView btnTrsEsp02;
    private ImageView btnMapTer;
    private ImageView audEsp05;
    private ImageView frcNav1ActDig01;
    private ImageView nav2DmeDig01;
    private ImageView sombraTra3;
    private ImageView btnMapSat;
    private LinearLayout frcCom1ActLayout;
    private ImageView frcNav1ActDig02;
    private ImageView nav2DmeDig02;
    private ImageView rotBtnTra3;
    private ImageView btnMapHyb;
    private ImageView frcCom1ActDig01;
    private ImageView frcNav1ActDig03;
    private ImageView nav2DmeDig03;
    private ImageView tapTra3;
    private ImageView btnMapTrk;
    /**
     * Stays null until findViews runs, like every view field in this class.
     */
    private SupportMapFragment mapFragment;
    private ImageView frcCom1ActDig02;
    private ImageView frcNav1ActDig04;
    private ImageView nav2DmeDig04;
    private ImageView btnTrsEsp03;
    private ImageView btnMapCen;
    private ImageView frcCom1ActDig03;
    private ImageView frcNav1ActDig05;
    private ImageView nav2DmeDig05;
    private ImageView sombraTra4;
    private ImageView btnMapEsp01;
    private ImageView frcCom1ActDig04;
    private ImageView frcNav1ActDig06;
    private ImageView nav2DmeDig06;
    private ImageView rotBtnTra4;
    private ImageView btnMapEsp02;

    // Binds the map fragment and every panel view from the fragment's layout
    private void findViews() {
        // The cast requires the fragment registered under R.id.Maps to be a SupportMapFragment.
        // Any other fragment type throws ClassCastException here, before any panel view is bound.
        mapFragment = (SupportMapFragment) t().W(R.id.Maps);

        // Audio
        audioLayout = (LinearLayout) P().findViewById(R.id.BtnAudioLayout);
        // Each cast assumes the element with that id is an ImageView. If the widget type in the
        // layout changes, a ClassCastException is thrown here. An id that is not found gives null,
        // and nothing fails until that field is first used.
        audioComButton = (ImageView) P().findViewById(R.id.BtnAudCom);
        audioNav1Button = (ImageView) P().findViewById(R.id.BtnAudNav1);
        audioNav2Button = (ImageView) P().findViewById(R.id.BtnAudNav2);
        audioMkrButton = (ImageView) P().findViewById(R.id.BtnAudMkr);
        audioDmeButton = (ImageView) P().findViewById(R.id.BtnAudDme);
        adfAudioButton = (ImageView) P().findViewById(R.id.BtnAudAdf);
        audEsp01 = (ImageView) P().findViewById(R.id.AudEsp01);
        audEsp02 = (ImageView) P().findViewById(R.id.AudEsp02);
        audEsp03 = (ImageView) P().findViewById(R.id.AudEsp03);
        audEsp04 = (ImageView) P().findViewById(R.id.AudEsp04);
        audEsp05 = (ImageView) P().findViewById(R.id.AudEsp05);

        // FRC ACT/STB COM1
        frcCom1ActLayout = (LinearLayout) P().findViewById(R.id.FrcCom1ActLayout);
        // The active readout takes six digit views, Dig01 to Dig06, and the standby readout below
        // takes six more. The same six-digit pattern repeats for COM2, NAV1 and NAV2.
        frcCom1ActDig01 = (ImageView) P().findViewById(R.id.FrcCom1ActDig01);
        frcCom1ActDig02 = (ImageView) P().findViewById(R.id.FrcCom1ActDig02);
        frcCom1ActDig03 = (ImageView) P().findViewById(R.id.FrcCom1ActDig03);
        frcCom1ActDig04 = (ImageView) P().findViewById(R.id.FrcCom1ActDig04);
        frcCom1ActDig05 = (ImageView) P().findViewById(R.id.FrcCom1ActDig05);
        frcCom1ActDig06 = (ImageView) P().findViewById(R.id.FrcCom1ActDig06);
        // The tap view and its layout are bound apart from the digit views, so each can be reached
        // without going through the readout container.
        frcCom1ActTapLayout = (LinearLayout) P().findViewById(R.id.FrcCom1ActTapLayout);
        frcCom1ActTap = (ImageView) P().findViewById(R.id.FrcCom1ActTap);
        frcCom1StbLayout = (LinearLayout) P().findViewById(R.id.FrcCom1StbLayout);
        frcCom1StbDig01 = (ImageView) P().findViewById(R.id.FrcCom1StbDig01);
        frcCom1StbDig02 = (ImageView) P().findViewById(R.id.FrcCom1StbDig02);
        frcCom1StbDig03 = (ImageView) P().findViewById(R.id.FrcCom1StbDig03);
        // The view with id FrcCom1StbDig04 is kept in dotRedF, not under a frcCom1StbDig… name.
        // Code that changes the fourth COM1 standby digit has to go through dotRedF.
        dotRedF = (ImageView) P().findViewById(R.id.FrcCom1StbDig04);
        frcCom1StbDig05 = (ImageView) P().findViewById(R.id.FrcCom1StbDig05);
        frcCom1StbDig06 = (ImageView) P().findViewById(R.id.FrcCom1StbDig06);
        frcCom1StbTapLayout = (LinearLayout) P().findViewById(R.id.FrcCom1StbTapLayout);
        frcCom1StbTap = (ImageView) P().findViewById(R.id.FrcCom1StbTap);
        switchCom1Layout = (LinearLayout) P().findViewById(R.id.SwitchCom1Layout);
        switchCom1 = (ImageView) P().findViewById(R.id.SwitchCom1);
        // Resource ids are case-sensitive. The COM and NAV knob layouts are declared as
        // Com1Rotlayout with a lowercase l, while the ADF and ALT ones use RotLayout. Keep each id
        // spelled exactly as in the layout XML, or the build fails to find it in R.id.
        com1RotLayout = (LinearLayout) P().findViewById(R.id.Com1Rotlayout);
        tapCom1 = (ImageView) P().findViewById(R.id.TapCom1);
        sombraCom1 = (ImageView) P().findViewById(R.id.SombraCom1);
        rotBtnCom1Ext = (ImageView) P().findViewById(R.id.RotBtnCom1Ext);
        rotBtnCom1Int = (ImageView) P().findViewById(R.id.RotBtnCom1Int);

        // FRC ACT/STB COM2
        frcCom2ActLayout = (LinearLayout) P().findViewById(R.id.FrcCom2ActLayout);
        frcCom2ActDig01 = (ImageView) P().findViewById(R.id.FrcCom2ActDig01);
        frcCom2ActDig02 = (ImageView) P().findViewById(R.id.FrcCom2ActDig02);
        frcCom2ActDig03 = (ImageView) P().findViewById(R.id.FrcCom2ActDig03);
        frcCom2ActDig04 = (ImageView) P().findViewById(R.id.FrcCom2ActDig04);
        frcCom2ActDig05 = (ImageView) P().findViewById(R.id.FrcCom2ActDig05);
        frcCom2ActDig06 = (ImageView) P().findViewById(R.id.FrcCom2ActDig06);
        frcCom2ActTapLayout = (LinearLayout) P().findViewById(R.id.FrcCom2ActTapLayout);
        frcCom2ActTap = (ImageView) P().findViewById(R.id.FrcCom2ActTap);
        frcCom2StbLayout = (LinearLayout) P().findViewById(R.id.FrcCom2StbLayout);
        frcCom2StbDig01 = (ImageView) P().findViewById(R.id.FrcCom2StbDig01);
        frcCom2StbDig02 = (ImageView) P().findViewById(R.id.FrcCom2StbDig02);
        frcCom2StbDig03 = (ImageView) P().findViewById(R.id.FrcCom2StbDig03);
        frcCom2StbDig04 = (ImageView) P().findViewById(R.id.FrcCom2StbDig04);
        frcCom2StbDig05 = (ImageView) P().findViewById(R.id.FrcCom2StbDig05);
        frcCom2StbDig06 = (ImageView) P().findViewById(R.id.FrcCom2StbDig06);
        frcCom2StbTapLayout = (LinearLayout) P().findViewById(R.id.FrcCom2StbTapLayout);
        frcCom2StbTap = (ImageView) P().findViewById(R.id.FrcCom2StbTap);
        switchCom2Layout = (LinearLayout) P().findViewById(R.id.SwitchCom2Layout);
        switchCom2 = (ImageView) P().findViewById(R.id.SwitchCom2);
        com2RotLayout = (LinearLayout) P().findViewById(R.id.Com2Rotlayout);
        tapCom2 = (ImageView) P().findViewById(R.id.TapCom2);
        sombraCom2 = (ImageView) P().findViewById(R.id.SombraCom2);
        rotBtnCom2Ext = (ImageView) P().findViewById(R.id.RotBtnCom2Ext);
        rotBtnCom2Int = (ImageView) P().findViewById(R.id.RotBtnCom2Int);

        // FRC ACT/STB NAV1
        frcNav1ActLayout = (LinearLayout) P().findViewById(R.id.FrcNav1ActLayout);
        frcNav1ActDig01 = (ImageView) P().findViewById(R.id.FrcNav1ActDig01);
        frcNav1ActDig02 = (ImageView) P().findViewById(R.id.FrcNav1ActDig02);
        frcNav1ActDig03 = (ImageView) P().findViewById(R.id.FrcNav1ActDig03);
        frcNav1ActDig04 = (ImageView) P().findViewById(R.id.FrcNav1ActDig04);
        frcNav1ActDig05 = (ImageView) P().findViewById(R.id.FrcNav1ActDig05);
        frcNav1ActDig06 = (ImageView) P().findViewById(R.id.FrcNav1ActDig06);
        frcNav1ActTapLayout = (LinearLayout) P().findViewById(R.id.FrcNav1ActTapLayout);
        frcNav1ActTap = (ImageView) P().findViewById(R.id.FrcNav1ActTap);
        frcNav1StbLayout = (LinearLayout) P().findViewById(R.id.FrcNav1StbLayout);
        frcNav1StbDig01 = (ImageView) P().findViewById(R.id.FrcNav1StbDig01);
        frcNav1StbDig02 = (ImageView) P().findViewById(R.id.FrcNav1StbDig02);
        frcNav1StbDig03 = (ImageView) P().findViewById(R.id.FrcNav1StbDig03);
        // In the same way, the fourth NAV1 standby digit, id FrcNav1StbDig04, is held in dotRedN.
        // Renaming either field means changing every place that reads that digit.
        dotRedN = (ImageView) P().findViewById(R.id.FrcNav1StbDig04);
        frcNav1StbDig05 = (ImageView) P().findViewById(R.id.FrcNav1StbDig05);
        frcNav1StbDig06 = (ImageView) P().findViewById(R.id.FrcNav1StbDig06);
        frcNav1StbTapLayout = (LinearLayout) P().findViewById(R.id.FrcNav1StbTapLayout);
        frcNav1StbTap = (ImageView) P().findViewById(R.id.FrcNav1StbTap);
        switchNav1Layout = (LinearLayout) P().findViewById(R.id.SwitchNav1Layout);
        switchNav1 = (ImageView) P().findViewById(R.id.SwitchNav1);
        // NAV1 has a DME readout of six digits in addition to its active and standby frequencies.
        // NAV2 repeats it with Nav2DmeDig01 to Dig06.
        nav1DmeLayout = (LinearLayout) P().findViewById(R.id.Nav1DmeLayout);
        nav1DmeDig01 = (ImageView) P().findViewById(R.id.Nav1DmeDig01);
        nav1DmeDig02 = (ImageView) P().findViewById(R.id.Nav1DmeDig02);
        nav1DmeDig03 = (ImageView) P().findViewById(R.id.Nav1DmeDig03);
        nav1DmeDig04 = (ImageView) P().findViewById(R.id.Nav1DmeDig04);
        nav1DmeDig05 = (ImageView) P().findViewById(R.id.Nav1DmeDig05);
        nav1DmeDig06 = (ImageView) P().findViewById(R.id.Nav1DmeDig06);
        nav1RotLayout = (LinearLayout) P().findViewById(R.id.Nav1Rotlayout);
        tapNav1 = (ImageView) P().findViewById(R.id.TapNav1);
        sombraNav1 = (ImageView) P().findViewById(R.id.SombraNav1);
        rotBtnNav1Ext = (ImageView) P().findViewById(R.id.RotBtnNav1Ext);
        rotBtnNav1Int = (ImageView) P().findViewById(R.id.RotBtnNav1Int);

        // FRC ACT/STB NAV2
        frcNav2ActLayout = (LinearLayout) P().findViewById(R.id.FrcNav2ActLayout);
        frcNav2ActDig01 = (ImageView) P().findViewById(R.id.FrcNav2ActDig01);
        frcNav2ActDig02 = (ImageView) P().findViewById(R.id.FrcNav2ActDig02);
        frcNav2ActDig03 = (ImageView) P().findViewById(R.id.FrcNav2ActDig03);
        frcNav2ActDig04 = (ImageView) P().findViewById(R.id.FrcNav2ActDig04);
        frcNav2ActDig05 = (ImageView) P().findViewById(R.id.FrcNav2ActDig05);
        frcNav2ActDig06 = (ImageView) P().findViewById(R.id.FrcNav2ActDig06);
        frcNav2ActTapLayout = (LinearLayout) P().findViewById(R.id.FrcNav2ActTapLayout);
        frcNav2ActTap = (ImageView) P().findViewById(R.id.FrcNav2ActTap);
        frcNav2StbLayout = (LinearLayout) P().findViewById(R.id.FrcNav2StbLayout);
        frcNav2StbDig01 = (ImageView) P().findViewById(R.id.FrcNav2StbDig01);
        frcNav2StbDig02 = (ImageView) P().findViewById(R.id.FrcNav2StbDig02);
        frcNav2StbDig03 = (ImageView) P().findViewById(R.id.FrcNav2StbDig03);
        frcNav2StbDig04 = (ImageView) P().findViewById(R.id.FrcNav2StbDig04);
        frcNav2StbDig05 = (ImageView) P().findViewById(R.id.FrcNav2StbDig05);
        frcNav2StbDig06 = (ImageView) P().findViewById(R.id.FrcNav2StbDig06);
        frcNav2StbTapLayout = (LinearLayout) P().findViewById(R.id.FrcNav2StbTapLayout);
        frcNav2StbTap = (ImageView) P().findViewById(R.id.FrcNav2StbTap);
        switchNav2Layout = (LinearLayout) P().findViewById(R.id.SwitchNav2Layout);
        switchNav2 = (ImageView) P().findViewById(R.id.SwitchNav2);
        nav2DmeLayout = (LinearLayout) P().findViewById(R.id.Nav2DmeLayout);
        nav2DmeDig01 = (ImageView) P().findViewById(R.id.Nav2DmeDig01);
        nav2DmeDig02 = (ImageView) P().findViewById(R.id.Nav2DmeDig02);
        nav2DmeDig03 = (ImageView) P().findViewById(R.id.Nav2DmeDig03);
        nav2DmeDig04 = (ImageView) P().findViewById(R.id.Nav2DmeDig04);
        nav2DmeDig05 = (ImageView) P().findViewById(R.id.Nav2DmeDig05);
        nav2DmeDig06 = (ImageView) P().findViewById(R.id.Nav2DmeDig06);
        nav2RotLayout = (LinearLayout) P().findViewById(R.id.Nav2Rotlayout);
        tapNav2 = (ImageView) P().findViewById(R.id.TapNav2);
        sombraNav2 = (ImageView) P().findViewById(R.id.SombraNav2);
        rotBtnNav2Ext = (ImageView) P().findViewById(R.id.RotBtnNav2Ext);
        rotBtnNav2Int = (ImageView) P().findViewById(R.id.RotBtnNav2Int);

        // ADF
        frcAdfLayout = (LinearLayout) P().findViewById(R.id.FrcAdfLayout);
        // The ADF has one readout of six digits, with no standby row and no transfer switch,
        // unlike COM and NAV.
        frcAdfDig01 = (ImageView) P().findViewById(R.id.FrcAdfDig01);
        frcAdfDig02 = (ImageView) P().findViewById(R.id.FrcAdfDig02);
        frcAdfDig03 = (ImageView) P().findViewById(R.id.FrcAdfDig03);
        frcAdfDig04 = (ImageView) P().findViewById(R.id.FrcAdfDig04);
        frcAdfDig05 = (ImageView) P().findViewById(R.id.FrcAdfDig05);
        frcAdfDig06 = (ImageView) P().findViewById(R.id.FrcAdfDig06);
        frcAdfTapLayout = (LinearLayout) P().findViewById(R.id.FrcAdfTapLayout);
        frcAdfTap = (ImageView) P().findViewById(R.id.FrcAdfTap);
        // Unlike the COM and NAV knobs, the ADF id uses a capital L in AdfRotLayout.
        adfRotLayout = (LinearLayout) P().findViewById(R.id.AdfRotLayout);
        tapAdf = (ImageView) P().findViewById(R.id.TapAdf);
        sombraAdf = (ImageView) P().findViewById(R.id.SombraAdf);
        rotBtnAdfExt = (ImageView) P().findViewById(R.id.RotBtnAdfExt);
        rotBtnAdfInt = (ImageView) P().findViewById(R.id.RotBtnAdfInt);

        // Chronometer
        cronoLayout = (LinearLayout) P().findViewById(R.id.CronoLayout);
        // This is the only view cast to Chronometer. The element with id Crono must be a
        // Chronometer, or this line throws ClassCastException.
        crono = (Chronometer) P().findViewById(R.id.Crono);
        btnCronoLayout = (LinearLayout) P().findViewById(R.id.BtnCronoLayout);
        btnCronoStr = (ImageView) P().findViewById(R.id.BtnCronoStr);
        btnCronoStp = (ImageView) P().findViewById(R.id.BtnCronoStp);
        btnCronoClr = (ImageView) P().findViewById(R.id.BtnCronoClr);
        cronoEsp01 = (ImageView) P().findViewById(R.id.CronoEsp01);
        cronoEsp02 = (ImageView) P().findViewById(R.id.CronoEsp02);

        // Transponder
        frcTrsLayout = (LinearLayout) P().findViewById(R.id.FrcTrsLayout);
        // The transponder readout has four digit views, against six for the COM, NAV and ADF
        // readouts.
        frcTrsDig01 = (ImageView) P().findViewById(R.id.FrcTrsDig01);
        frcTrsDig02 = (ImageView) P().findViewById(R.id.FrcTrsDig02);
        frcTrsDig03 = (ImageView) P().findViewById(R.id.FrcTrsDig03);
        frcTrsDig04 = (ImageView) P().findViewById(R.id.FrcTrsDig04);
        frcTrsEsp01 = (ImageView) P().findViewById(R.id.FrcTrsEsp01);
        frcTrsEsp02 = (ImageView) P().findViewById(R.id.FrcTrsEsp02);
        frcTrsEsp03 = (ImageView) P().findViewById(R.id.FrcTrsEsp03);
        frcTrsTapLayout = (LinearLayout) P().findViewById(R.id.FrcTrsTapLayout);
        frcTrsTap = (ImageView) P().findViewById(R.id.FrcTrsTap);
        btnTrsLayout = (LinearLayout) P().findViewById(R.id.BtnTrsLayout);
        // Four knob groups follow, Tra1 to Tra4, each binding a sombra, a rotBtn and a tap view in
        // that order. One group appears per transponder digit above.
        sombraTra1 = (ImageView) P().findViewById(R.id.SombraTra1);
        rotBtnTra1 = (ImageView) P().findViewById(R.id.RotBtnTra1);
        tapTra1 = (ImageView) P().findViewById(R.id.TapTra1);
        btnTrsEsp01 = (ImageView) P().findViewById(R.id.BtnTrsEsp01);
        sombraTra2 = (ImageView) P().findViewById(R.id.SombraTra2);
        rotBtnTra2 = (ImageView) P().findViewById(R.id.RotBtnTra2);
        tapTra2 = (ImageView) P().findViewById(R.id.TapTra2);
        btnTrsEsp02 = (ImageView) P().findViewById(R.id.BtnTrsEsp02);
        sombraTra3 = (ImageView) P().findViewById(R.id.SombraTra3);
        rotBtnTra3 = (ImageView) P().findViewById(R.id.RotBtnTra3);
        tapTra3 = (ImageView) P().findViewById(R.id.TapTra3);
        btnTrsEsp03 = (ImageView) P().findViewById(R.id.BtnTrsEsp03);
        sombraTra4 = (ImageView) P().findViewById(R.id.SombraTra4);
        rotBtnTra4 = (ImageView) P().findViewById(R.id.RotBtnTra4);
        tapTra4 = (ImageView) P().findViewById(R.id.TapTra4);

        // Autopilot
        btnApApLayout = (LinearLayout) P().findViewById(R.id.BtnApApLayout);
        btnApAp = (ImageView) P().findViewById(R.id.BtnApAp);
        btnApLayout = (LinearLayout) P().findViewById(R.id.BtnApLayout);
        btnApHdg = (ImageView) P().findViewById(R.id.BtnApHdg);
        btnApNav = (ImageView) P().findViewById(R.id.BtnApNav);
        btnApApr = (ImageView) P().findViewById(R.id.BtnApApr);
        btnApGsl = (ImageView) P().findViewById(R.id.BtnApGsl);
        btnApAlt = (ImageView) P().findViewById(R.id.BtnApAlt);
        btnApEsp01 = (ImageView) P().findViewById(R.id.BtnApEsp01);
        btnApEsp02 = (ImageView) P().findViewById(R.id.BtnApEsp02);
        btnApEsp03 = (ImageView) P().findViewById(R.id.BtnApEsp03);
        btnApEsp04 = (ImageView) P().findViewById(R.id.BtnApEsp04);
        btnApVsLayout = (LinearLayout) P().findViewById(R.id.BtnApVsLayout);
        btnApVsUp = (ImageView) P().findViewById(R.id.BtnApVsUp);
        btnApVsDn = (ImageView) P().findViewById(R.id.BtnApVsDn);
        btnApVsEsp01 = (ImageView) P().findViewById(R.id.BtnApVsEsp01);
        // The altitude knob binds only an outer rotBtn view, with no inner one, unlike the COM,
        // NAV and ADF knobs.
        altRotLayout = (LinearLayout) P().findViewById(R.id.AltRotLayout);
        tapAlt = (ImageView) P().findViewById(R.id.TapAlt);
        sombraAlt = (ImageView) P().findViewById(R.id.SombraAlt);
        rotBtnAltExt = (ImageView) P().findViewById(R.id.RotBtnAltExt);
        apAnunLayout = (LinearLayout) P().findViewById(R.id.ApAnunLayout);
        // The annunciator has three left digits, a symbol, and three right digits.
        apLeftDig01 = (ImageView) P().findViewById(R.id.ApLeftDig01);
        apLeftDig02 = (ImageView) P().findViewById(R.id.ApLeftDig02);
        apLeftDig03 = (ImageView) P().findViewById(R.id.ApLeftDig03);
        apSimbol = (ImageView) P().findViewById(R.id.ApSimbol);
        apRightDig01 = (ImageView) P().findViewById(R.id.ApRightDig01);
        apRightDig02 = (ImageView) P().findViewById(R.id.ApRightDig02);
        apRightDig03 = (ImageView) P().findViewById(R.id.ApRightDig03);
        apAltLayout = (LinearLayout) P().findViewById(R.id.ApAltLayout);
        // The altitude and vertical speed readouts have five digit views each.
        apAltDig01 = (ImageView) P().findViewById(R.id.ApAltDig01);
        apAltDig02 = (ImageView) P().findViewById(R.id.ApAltDig02);
        apAltDig03 = (ImageView) P().findViewById(R.id.ApAltDig03);
        apAltDig04 = (ImageView) P().findViewById(R.id.ApAltDig04);
        apAltDig05 = (ImageView) P().findViewById(R.id.ApAltDig05);
        apVspLayout = (LinearLayout) P().findViewById(R.id.ApVspLayout);
        apVspDig01 = (ImageView) P().findViewById(R.id.ApVspDig01);
        apVspDig02 = (ImageView) P().findViewById(R.id.ApVspDig02);
        apVspDig03 = (ImageView) P().findViewById(R.id.ApVspDig03);
        apVspDig04 = (ImageView) P().findViewById(R.id.ApVspDig04);
        apVspDig05 = (ImageView) P().findViewById(R.id.ApVspDig05);

        // GPS and maps
        navGpsLayout = (LinearLayout) P().findViewById(R.id.NavGpsLayout);
        navGpsBoton = (ImageView) P().findViewById(R.id.NavGpsBoton);
        btnMapLayout = (LinearLayout) P().findViewById(R.id.BtnMapLayout);
        // The map buttons are bound one per id, Nor, Ter, Sat, Hyb, Trk and Cen, so each can be
        // handled separately.
        btnMapNor = (ImageView) P().findViewById(R.id.BtnMapNor);
        btnMapTer = (ImageView) P().findViewById(R.id.BtnMapTer);
        btnMapSat = (ImageView) P().findViewById(R.id.BtnMapSat);
        btnMapHyb = (ImageView) P().findViewById(R.id.BtnMapHyb);
        btnMapTrk = (ImageView) P().findViewById(R.id.BtnMapTrk);
        btnMapCen = (ImageView) P().findViewById(R.id.BtnMapCen);
        btnMapEsp01 = (ImageView) P().findViewById(R.id.BtnMapEsp01);
        btnMapEsp02 = (ImageView) P().findViewById(R.id.BtnMapEsp02);
        btnMapEsp03 = (ImageView) P().findViewById(R.id.BtnMapEsp03);
        btnMapEsp04 = (ImageView) P().findViewById(R.id.BtnMapEsp04);
        btnMapEsp05 = (ImageView) P().findViewById(R.id.BtnMapEsp05);
        // mapsLayout, arcoMapa and tapaMapaLayout are bound last. They are plain views in this
        // layout, separate from the map fragment bound at the top of this method.
        mapsLayout = (LinearLayout) P().findViewById(R.id.MapsLayout);
        arcoMapa = (ImageView) P().findViewById(R.id.ArcoMapa);
        tapaMapaLayout = (LinearLayout) P().findViewById(R.id.TapaMapaLayout);
    }
}
