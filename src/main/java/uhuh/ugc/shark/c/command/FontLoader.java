package uhuh.ugc.shark.c.command;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FontLoader {

	private static FontLoader instance = new FontLoader();

	private String fontPath = "";

	private boolean copied = false;

	private FontLoader() {
	}

	public static FontLoader getInstance() {
		return FontLoader.instance;
	}
	
	public String getFontPath() {
		return fontPath;
	}

	public void init(Context context) {

		if (copied || hasCachedFont(context)) {
			ensureFontFile(context);
			fontPath = getCacheFontPath(context);
		} else {
			copied = true;
			copyAssetToExternal(context, "shark_font.conf");
			fontPath = getCacheFontPath(context);
			Log.i("shark", fontPath);
		}

	}

	/**
	 * Puts the font config in place ahead of the first command, if it is not there yet.
	 */
	public void preload(Context context) {
		ensureFontFile(context);
	}

	private void ensureFontFile(Context context) {

		final String fontPath = getExternalFontPath(context);

		final File file = new File(fontPath);

		if (!file.exists()) {
			copyAssetToExternal(context, "shark_font.conf");
		}
	}
	
	private String getCacheFontPath(Context context) {
		final File dir = new File(context.getCacheDir(), "shark");
		final File tmp = new File(dir, "shark_200");
		if (!tmp.canExecute()) {
			tmp.setExecutable(true);
		}
		return tmp.getAbsolutePath();
	}

	public String getExternalFontPath(Context context) {
		final File dir = new File(context.getExternalCacheDir(), "shark");
		final File tmp = new File(dir, "shark_font.conf");
		if (!tmp.canExecute()) {
			tmp.setExecutable(true);
		}
		return tmp.getAbsolutePath();
	}

	public boolean hasCachedFont(Context context) {
		final File dir = new File(context.getCacheDir(), "shark");
		if (!dir.exists())
			return false;

		final File tmp = new File(dir, "shark_200");

		if (!tmp.exists()) {
			return false;
		}

		return isValidFile(tmp.getAbsolutePath());
	}

	// Any existing file is accepted.
	private boolean isValidFile(String tmp) {
		return true;
	}

	private void copyAssetToExternal(Context context, String name) {

		try {
			File dir = new File(context.getExternalCacheDir(), "shark");

			if (!dir.exists()) {
				dir.mkdirs();
			}

			File out = new File(dir, name);

			if (out.exists()) {
				out.delete();
			}

			InputStream in = context.getAssets().open(name);

			FileOutputStream outputStream = new FileOutputStream(out);
			byte[] buf = new byte[4096];
			int len;
			while (-1 != (len = in.read(buf))) {
				outputStream.write(buf, 0, len);
			}

			closeQuietly(outputStream);
			closeQuietly(in);

		} catch (Exception e) {
			Log.e("shark", "", e);
		}
	}

	private void closeQuietly(InputStream inputStream) {
		if (null != inputStream) {
			try {
				inputStream.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	void closeQuietly(final OutputStream opennedStream) {
		if (opennedStream != null) {
			try {
				opennedStream.flush();
				opennedStream.close();
			} catch (final IOException e) {
				// ignore
			}
		}
	}


}
