package lyric.app.core.views;

import android.widget.FrameLayout;

/**
 * Falling coloured particles over a container: {@code ParticleEffect.create(container, colors).build()}
 * starts them and returns the running {@link ParticleManager}.
 */
public class ParticleEffect {
    public final FrameLayout container;
    public final int[] colors;

    public ParticleEffect(FrameLayout container, int[] colors) {
        this.container = container;
        this.colors = colors;
    }

    public static ParticleEffect create(FrameLayout container, int[] colors) {
        return new ParticleEffect(container, colors);
    }

    public ParticleManager build() {
        ParticleManager manager = new ParticleManager(container, colors);
        manager.start();
        return manager;
    }
}
