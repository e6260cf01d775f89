/*
 * Positions four corner sight markers and four offset buttons on the screen at coordinates scaled
 * from a 2048x1440 reference, and lets the user nudge that scaling with the buttons. The signed
 * offsets offX and offY are loaded from default shared preferences. They enlarge or shrink the
 * virtual screen size that applyLayout scales by, and they are saved again after every click. Each
 * click changes one offset, re-runs applyLayout on the same views, and then persists the new
 * value.
 */
package com.lorridex.fsc177panel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.lorridex.fsc177panel.trial.R;

public class CalibrationFragment extends Fragment{

    private ImageView sight1;
    private ImageView sight2;
    private ImageView sight3;
    private ImageView sight4;

    private ImageView plusHorButton;
    private ImageView plusVerButton;
    private ImageView minusHorButton;
    private ImageView minusVerButton;

    private LinearLayout plusHorLayout;
    private LinearLayout plusVerLayout;
    private LinearLayout minusHorLayout;
    private LinearLayout minusVerLayout;

    private LinearLayout sight1Layout;
    private LinearLayout sight2Layout;
    private LinearLayout sight3Layout;
    private LinearLayout sight4Layout;

    /**
     * Calibration offsets in pixels, signed and unbounded. applyLayout adds each one twice to the
     * matching screen dimension, so one click changes the virtual width or height by two pixels.
     */
    private int offX, offY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Only inflation happens here. View lookups wait for onActivityCreated, when getView()
            // returns this view.
            return inflater.inflate(R.layout.fragment_calibrar, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be found and offsets loaded before applyLayout, because it reads both.
        // Listeners are attached last, so no click can run against unset fields.
        findViews();
        // cargamos calibracion
        loadCalibration();
        applyLayout();
        // configuramos click listeners de cada boton
        setClickListeners();
    }

    private void findViews() {
        // obtenemos las view para manipularlas
        sight1Layout = getView().findViewById(R.id.Mirilla1layout);
        sight1 = getView().findViewById(R.id.Mirilla1);
        minusVerLayout = getView().findViewById(R.id.LayoutMenVer);
        minusVerButton = getView().findViewById(R.id.BtnMenVer);
        sight2Layout = getView().findViewById(R.id.Mirilla2layout);
        sight2 = getView().findViewById(R.id.Mirilla2);
        minusHorLayout = getView().findViewById(R.id.LayoutMenHor);
        minusHorButton = getView().findViewById(R.id.BtnMenHor);
        plusHorLayout = getView().findViewById(R.id.LayoutMasHor);
        plusHorButton = getView().findViewById(R.id.BtnMasHor);
        sight3Layout = getView().findViewById(R.id.Mirilla3layout);
        sight3 = getView().findViewById(R.id.Mirilla3);
        plusVerLayout = getView().findViewById(R.id.LayoutMasVer);
        plusVerButton = getView().findViewById(R.id.BtnMasVer);
        sight4Layout = getView().findViewById(R.id.Mirilla4layout);
        sight4 = getView().findViewById(R.id.Mirilla4);
    }

    private void applyLayout() {
        // calculamos resoluciones, y los paddings y tamaños relativos a la resol origen 2048x1440
        float height = getResources().getDisplayMetrics().heightPixels + offY + offY;
        float width = getResources().getDisplayMetrics().widthPixels + offX + offX;

        float mirillaY = 46 * height / 1440;
        float mirillaX1 = 49 * width / 2048;
        // This is the right column. With width 2048 and offX 0 it is exactly 1897. With offX 2 the
        // width is 2052, and 1897*2052/2048 rounds to 1901, so a positive offX pushes right-hand
        // items outward while left ones barely move.
        float mirillaX2 = 1897 * width / 2048;

        int paddingY = Math.round(mirillaY);
        int paddingX1 = Math.round(mirillaX1);
        int paddingX2 = Math.round(mirillaX2);

        float tamanoX = 100 * width / 2048;
        float tamanoY = 100 * height / 1440;

        // colocamos el boton en la primera mirilla
        sight1Layout.setPadding(paddingX1, paddingY, 0, 0);
        ViewGroup.LayoutParams p1 = sight1.getLayoutParams();
        p1.width = Math.round(tamanoX);
        p1.height = Math.round(tamanoY);
        sight1.setLayoutParams(p1);

        // colocamos el boton en la segunda mirilla
        sight2Layout.setPadding(paddingX2, paddingY, 0, 0);
        ViewGroup.LayoutParams p2 = sight2.getLayoutParams();
        p2.width = Math.round(tamanoX);
        p2.height = Math.round(tamanoY);
        sight2.setLayoutParams(p2);

        // position 3 button - the same than 1
        mirillaY = 1293 * height / 1440;
        paddingX1 = Math.round(mirillaX1);
        paddingY = Math.round(mirillaY);

        sight3Layout.setPadding(paddingX1, paddingY, 0, 0);
        ViewGroup.LayoutParams p3 = sight3.getLayoutParams();
        p3.width = Math.round(tamanoX);
        p3.height = Math.round(tamanoY);
        sight3.setLayoutParams(p3);

        // the same than 2
        sight4Layout.setPadding(paddingX2, paddingY, 0, 0);
        ViewGroup.LayoutParams p4 = sight4.getLayoutParams();
        p4.width = Math.round(tamanoX);
        p4.height = Math.round(tamanoY);
        sight4.setLayoutParams(p4);

        // botones de menos y mas, con sus tamaños relativos a 2048x1440
        float verButtonsLeft = 958 * width / 2048;
        float buttonWidth = 120 * width / 2048;

        // boton menos vertical, a la altura de las mirillas superiores
        minusVerLayout.setPadding(Math.round(verButtonsLeft), Math.round(46 * height / 1440), 0, 0);
        ViewGroup.LayoutParams pMen1 = minusVerButton.getLayoutParams();
        pMen1.width = Math.round(buttonWidth);
        pMen1.height = Math.round(tamanoY);
        minusVerButton.setLayoutParams(pMen1);

        // boton mas vertical
        plusVerLayout.setPadding(Math.round(verButtonsLeft), Math.round(mirillaY), 0, 0);
        ViewGroup.LayoutParams pPlus1 = plusVerButton.getLayoutParams();
        pPlus1.width = Math.round(buttonWidth);
        pPlus1.height = Math.round(tamanoY);
        plusVerButton.setLayoutParams(pPlus1);

        // los dos botones horizontales
        float horButtonsTop = 700 * height / 1440;
        minusHorLayout.setPadding(paddingX1, Math.round(horButtonsTop), 0, 0);
        ViewGroup.LayoutParams pMenH = minusHorButton.getLayoutParams();
        pMenH.width = Math.round(buttonWidth);
        pMenH.height = Math.round(tamanoY);
        minusHorButton.setLayoutParams(pMenH);

        plusHorLayout.setPadding(paddingX2, Math.round(horButtonsTop), 0, 0);
        ViewGroup.LayoutParams pPlusH = plusHorButton.getLayoutParams();
        pPlusH.width = Math.round(buttonWidth);
        pPlusH.height = Math.round(tamanoY);
        plusHorButton.setLayoutParams(pPlusH);
    }

    /**
     * Every handler changes one offset, redraws with it, and then saves, so the stored calibration
     * matches what was just drawn.
     */
    private void setClickListeners() {
        // botones de menos vertical
        minusVerButton.setOnClickListener(v -> {
            offY--;
            applyLayout();
            saveCalibration();
        });

        // de mas vertical
        plusVerButton.setOnClickListener(v -> {
            offY++;
            applyLayout();
            saveCalibration();
        });

        // calibra horizontal - menos
        minusHorButton.setOnClickListener(v -> {
            offX--;
            applyLayout();
            saveCalibration();
        });

        // calibra horizontal - mas
        plusHorButton.setOnClickListener(v -> {
            offX++;
            applyLayout();
            saveCalibration();
        });
    }

    private void loadCalibration() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing keys give 0, so an uncalibrated device lays out at the plain reference scale.
        offX = sharedPreferences.getInt("CalibraX", 0);
        offY = sharedPreferences.getInt("CalibraY", 0);
    }

    private void saveCalibration() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putInt("CalibraX", offX);
        ed.putInt("CalibraY", offY);
        // The keys must match those read in loadCalibration. apply() writes asynchronously, so
        // rapid clicks don't wait on storage.
        ed.apply();
    }
}
