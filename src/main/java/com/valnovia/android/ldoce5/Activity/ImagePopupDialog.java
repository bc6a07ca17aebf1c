/*
 * Shows a picture from the dictionary media files in a title-less dialog with a close label.
 * Callers set imageName before showing the dialog, because onStart builds the file path from it.
 * The path is the media files path, then the pics folder name, then imageName. onCreate only sets
 * up the window and layout, while all view wiring and image loading happen in onStart. If the
 * media directory is missing, only a toast is shown and the image view stays empty.
 */
package com.valnovia.android.ldoce5.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovia.android.ldoce5.R;
import com.valnovia.android.ldoce5.Util.FontManager;

import app.dictionary.ui.DataPaths;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Definition of a custom dialog used for displaying image popups
 *
 */
public class ImagePopupDialog extends Dialog {

    public static interface ImagePopupCallback {

    }
    /**
     * File name inside the pics folder; it is read each time onStart runs, so changing it before a
     * later show loads a different picture.
     */
    public String imageName;
    ImageView popupImage;
    ProgressBar loadingBar;
    Context context;
    /**
     * Set to "" in the constructor and read nowhere in this class.
     */
    String pendingName;

    public ImagePopupDialog(Context context) {
        super(context);
        this.context = context;
        imageName = "";
        pendingName = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_popup);
    }

    @Override
    protected void onStart(){
        super.onStart();
        TextView close_text = (TextView)findViewById(R.id.bt_image_popup_close);
        close_text.setTypeface(FontManager.getLongmanTypeface());
        close_text.setOnClickListener(new DismissOnClickListener(this));
        FileInputStream fis;
        popupImage = (ImageView)findViewById(R.id.iv_imagepopup);
        loadingBar = (ProgressBar)findViewById(R.id.pb_imagepopup);
        // Tints the spinner by multiplying its drawable with the colour rgb(103, 144, 177).
        loadingBar.getIndeterminateDrawable().setColorFilter(Color.rgb(103, 144, 177), PorterDuff.Mode.MULTIPLY);
        String path_oobExpansion = DataPaths.INSTANCE.getMediaFilesPath();
        File mediaFile = new File(path_oobExpansion);
        // Checks only that the media directory exists; a missing picture file inside it is caught
        // below as FileNotFoundException and only logged.
        if(mediaFile.exists())
        {
            String path_to_pics = path_oobExpansion+File.separator+DataPaths.INSTANCE.getPicsFolderName()+File.separator+this.imageName;
            try {
                fis = new FileInputStream(path_to_pics);
                BufferedInputStream buffstream = new BufferedInputStream(fis);
                // decodeStream returns null for data it cannot decode, and setImageBitmap with
                // null leaves the view empty.
                Bitmap picture = BitmapFactory.decodeStream(buffstream);
                popupImage.setImageBitmap(picture);
                fis.close();
                buffstream.close();

            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (IOException e1) {

                e1.printStackTrace();
            }
        }
        else{
            Toast.makeText(getContext(), R.string.unable_to_locate_media_files, Toast.LENGTH_SHORT).show();
        }

        new ImagePopupListener(this);
    }
}
