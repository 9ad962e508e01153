/*
 * Carries an integer offset pair with a MaskWrapper and an ImageState; the setters store
 * references as given, with no checks.
 */
package ugc.shark.edit;

import ugc.shark.MaskWrapper;

public class EditState {

	public int offsetX = 0;

	public int offsetY = 0;

	private MaskWrapper model;

	private ImageState imageState;

	public MaskWrapper getModel() {
		return model;
	}

	public void setModel(MaskWrapper model) {
		this.model = model;
	}

	public ImageState getImageState() {
		return imageState;
	}

	public void setImageState(ImageState imageState) {
		this.imageState = imageState;
	}
}
