/*
 * Advances an ImageCycleView's pager by one page each run, wrapping the index, and does nothing
 * while the view has no images.
 */
package com.galmetra.android.custom;

class AutoScrollTask implements Runnable {
    final ImageCycleView  cycleView;

    AutoScrollTask(ImageCycleView view)
    {
        cycleView = view;
    }

    @Override
    public void run()
    {
        if(cycleView.images != null){
            ImageCycleView  imageCycleView = cycleView;
            // With 3 images, index 3 becomes 4, which equals length + 1, so it resets to 1 and the
            // pages cycle 1, 2, 3, 1.
            imageCycleView.currentIndex = imageCycleView.currentIndex + 1;
            // wrap around past the last image back to the first real page
            if(cycleView.currentIndex == cycleView.images.length + 1)
                cycleView.currentIndex = 1;
            cycleView.viewPager.setCurrentItem(cycleView.currentIndex);
        }
    }
}
