package com.bratevia.game.animation;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;

/**
 * Spine animation state whose one-shot entries end with their animation, so getCurrent(0) turns
 * null once a non-looping clip has played and nothing is queued; the game's listeners and checks
 * rely on that. Looping entries are unchanged.
 */
public class SkeletonAnimationState extends AnimationState {
	public SkeletonAnimationState(AnimationStateData data) {
		super(data);
	}

	@Override
	public TrackEntry setAnimation(int trackIndex, Animation animation, boolean loop) {
		TrackEntry entry = super.setAnimation(trackIndex, animation, loop);
		// Setting the track end to the clip's duration lets Spine end the entry when the clip
		// finishes, so getCurrent returns null afterwards.
		if (!loop)
			entry.setTrackEnd(animation.getDuration());
		return entry;
	}
}
