package com.eldetor.yeojuni;

/**
 * Receives taps on a photo of the gallery's grid.
 */
public interface PhotoClickListener {

    /**
     * The position is the photo's index in the grid, counting from 0.
     */
    void onPhotoClicked(int position);
}
