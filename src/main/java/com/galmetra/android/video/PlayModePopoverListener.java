/*
 * Refreshes the play-mode popover's checked option and label from the player activity's current
 * mode. Local playback maps each playMode value to one option view and writes that mode's label
 * into modelTextView. Online playback reads onlineMode instead; its non-original mode checks
 * model3dLrView and relabels it from the numeric videoType.
 */
package com.galmetra.android.video;

import com.ab.view.app.AbPopoverView;
import com.galmetra.android.VideoNativePlayerActivity;

class PlayModePopoverListener implements AbPopoverView.a_2 {
	final PlayerTouchProgressLayout touchLayout;

	PlayModePopoverListener(PlayerTouchProgressLayout layout) {
		this.touchLayout = layout;
	}

	public void a(AbPopoverView view) {
		// clearModelChecks runs before any option is checked, so each case only has to check its
		// own view; a mode with no matching case checks nothing and leaves modelTextView's text
		// unchanged.
		this.touchLayout.clearModelChecks();
		if (this.touchLayout.isLocal) {
			switch (VideoNativePlayerActivity.instance.playMode) {
			case mode_no:
				this.touchLayout.modelTextView.setText("原片");
				this.touchLayout.modelNormalView.setChecked(true);
				break;
			case mode_2d:
				this.touchLayout.modelTextView.setText("分屏");
				this.touchLayout.model2dView.setChecked(true);
				break;
			case mode_3d_lr:
				this.touchLayout.modelTextView.setText("3D左右");
				this.touchLayout.model3dLrView.setChecked(true);
				break;
			case mode_3d_tb:
				this.touchLayout.modelTextView.setText("3D上下");
				this.touchLayout.model3dTbView.setChecked(true);
				break;
			case mode_360:
				this.touchLayout.modelTextView.setText("360");
				this.touchLayout.model360View.setChecked(true);
				break;
			case mode_360_lr:
				this.touchLayout.modelTextView.setText("360左右");
				this.touchLayout.model360LrView.setChecked(true);
				break;
			case mode_360_tb:
				this.touchLayout.modelTextView.setText("360上下");
				this.touchLayout.model360TbView.setChecked(true);
				break;
			default:
				break;
			}
		} else {

			switch (VideoNativePlayerActivity.instance.onlineMode) {
			case online_mode_no:
				this.touchLayout.modelTextView.setText("原片");
				this.touchLayout.modelNormalView.setChecked(true);
				break;
			case online_mode_other:
				// Online playback reuses model3dLrView for every 3D and 360 type and changes only
				// its text: videoType 2 or 3 and 4 or 5 share labels, 6 to 8 get the 360 labels,
				// and any other value keeps the current text.
				this.touchLayout.model3dLrView.setChecked(true);
				if (this.touchLayout.videoType == 3
						|| this.touchLayout.videoType == 2) {
					this.touchLayout.model3dLrView.setText("3D左右");
				} else if (this.touchLayout.videoType == 5
						|| this.touchLayout.videoType == 4) {
					this.touchLayout.model3dLrView.setText("3D上下");
				} else if (this.touchLayout.videoType == 6) {
					this.touchLayout.model3dLrView.setText("360");
				} else if (this.touchLayout.videoType == 7) {
					this.touchLayout.model3dLrView.setText("360左右");
				} else if (this.touchLayout.videoType == 8) {
					this.touchLayout.model3dLrView.setText("360上下");
				}

			default:
				break;
			}
		}
	}

	public void b(AbPopoverView view) {
	}

	public void c(AbPopoverView view) {
		// Only unchecks the label view; the option views keep their state until the next call to
		// a.
		this.touchLayout.modelTextView.setChecked(false);
	}

	public void d(AbPopoverView view) {
	}
}
