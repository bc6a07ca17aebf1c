/*
 * Shows one picture from the media folder. newInstance stores the id and file name in the
 * arguments, onCreate copies them into fields, and onActivityCreated calls loadImage. loadImage
 * decodes the file into the image view, or shows a toast when the media folder is absent.
 */
package app.dictionary.ui;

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

import androidx.fragment.app.Fragment;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageFragment extends Fragment {
	public String imageId;
	public String fileName;
	ImageView imageView;

	/**
	 * Default constructor.
	 */
	public ImageFragment() {
		// Required empty public constructor
	}

	/**
	 * This method returns an instance of the ImageFragment class with the desired parameters passed to the fragment.
	 */
	public static ImageFragment newInstance(String id, String fileName) {
		// Arguments are kept across fragment re-creation, which is why onCreate reads the values
		// back from them. Creating the fragment with the bare constructor leaves no arguments for
		// onCreate to read.
		ImageFragment imageFragment = new ImageFragment();
		Bundle args = new Bundle();
		args.putString("id", id);
		args.putString("fileName", fileName);
		imageFragment.setArguments(args);
		return imageFragment;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			loadImage();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageId = getArguments().getString("id");
		fileName = getArguments().getString("fileName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.imageFragment, null);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == DrawableIds.homeItem) {
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Loads the picture file from the media folder into the image view.
	 *
	 * @throws IOException
	 */
	public void loadImage() throws IOException {

		imageView = (ImageView) getActivity().findViewById(DrawableIds.pictureView);

		DataPaths dp = DataPaths.INSTANCE;
		String mediaPath = dp.getMediaFilesPath();

		if (new File(mediaPath).exists()) {
			// The path is media folder, then pictures folder, then file name; for example /m, pics
			// and a.jpg give /m/pics/a.jpg. Only the media folder is checked for existence, so a
			// missing picture just prints a FileNotFoundException and the view is left unchanged.
			String filename = mediaPath + File.separator + dp.getPicsFolderName() + File.separator + fileName;
			try {
				FileInputStream fis = new FileInputStream(filename);
				BufferedInputStream bufferedStream = new BufferedInputStream(fis);
				// decodeStream returns null for data it cannot decode, and setImageBitmap(null)
				// then clears the view.
				Bitmap bm = BitmapFactory.decodeStream(bufferedStream);
				imageView.setImageBitmap(bm);
				fis.close();
				bufferedStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(getContext(), StringIds.mediaMissing, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
