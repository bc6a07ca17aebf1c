/*
 * Shows one picture from a media folder on external storage, named by fileName. The opener must
 * set fileName before the activity-created callback runs loadMediaImage. If the folder is missing,
 * the user sees a short toast. If the file cannot be opened, the error is printed and the image
 * view is left as it was.
 */
package com.valnovia.android.ldoce5.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.valnovia.android.ldoce5.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageFragment extends androidx.fragment.app.Fragment {

    public String fileName;
    public String mediaId;
    ImageView imageView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_fragment, null);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMediaImage();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void loadMediaImage() {
        // The image view is found through the activity, so this must run after the layout is
        // attached.
        imageView = (ImageView) getActivity().findViewById(R.id.iv_image);

        String downloadFolder = File.separator + "sdcard" + File.separator + "Android" + File.separator + "obb" + File.separator +
                ".media_files_228";
        File downloadDirectory = new File(downloadFolder);
        // Only the folder's existence is checked here; a missing file inside it ends up in the
        // FileNotFoundException catch.
        if (downloadDirectory.exists()) {
            String imagePath = "";
            FileInputStream fis = null;
            imagePath = File.separator + "sdcard" + File.separator + "Android" + File.separator + "obb" + File.separator + ".media_files_228" + File.separator
                    + "ldoce6pics" + File.separator + fileName;

            try {
                fis = new FileInputStream(imagePath);
                BufferedInputStream bis = new BufferedInputStream(fis);
                // decodeStream returns null for data it cannot decode, which leaves the view
                // showing no image.
                Bitmap bitmap = BitmapFactory.decodeStream(bis);
                imageView.setImageBitmap(bitmap);
                fis.close();
                bis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getContext(), R.string.unable_to_locate_media_files, Toast.LENGTH_SHORT).show();
        }

    }
}
