package unnamed;

import com.sm3.abc;

import java.util.TimerTask;

/**
 * Commits a MultiTapField's tapped character once its key is released and the i-speed time has
 * passed since the last key.
 */
public final class BlinkTask extends TimerTask
{
    private MultiTapField field;

    public BlinkTask(MultiTapField field)
    {
        this.field = field;
    }

    public final void run()
    {
        MultiTapField field = this.field;
        // All three flags must hold, and strictly more than abc.options.limit milliseconds must
        // have passed since lastKeyTime.
        if (field.keyHeld && field.tapping && !field.longPressed
                && System.currentTimeMillis() - field.lastKeyTime > abc.options.limit)
        {
            field.commit();
        }
    }
}
