// Stand-in for the foundation SDK class SceneManager: the scene's primitives and time.
package agi.foundation.graphics;

import agi.foundation.compatibility.EventHandler;
import agi.foundation.time.JulianDate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SceneManager {
    private static final PrimitiveManager s_primitives = new PrimitiveManager();
    private static final List<EventHandler<TimeChangedEventArgs>> s_timeChanged = new CopyOnWriteArrayList<>();
    private static volatile JulianDate s_time = new JulianDate();

    private SceneManager() { }

    public static PrimitiveManager getPrimitives() { return s_primitives; }

    public static JulianDate getTime() { return s_time; }

    public static void setTime(JulianDate time) {
        s_time = time;
        TimeChangedEventArgs args = new TimeChangedEventArgs(time);
        for (EventHandler<TimeChangedEventArgs> handler : s_timeChanged) {
            handler.invoke(null, args);
        }
    }

    public static void addTimeChanged(EventHandler<TimeChangedEventArgs> handler) { s_timeChanged.add(handler); }

    public static void removeTimeChanged(EventHandler<TimeChangedEventArgs> handler) { s_timeChanged.remove(handler); }
}
