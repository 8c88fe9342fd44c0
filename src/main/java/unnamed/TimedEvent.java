/*
 * An event record that adds a version, a name, a value and a millisecond timestamp to the base id
 * and code, all fixed at construction.
 */
package unnamed;

public final class TimedEvent extends BaseEvent {

    public final int version;
    public final long timestamp;
    public final String name;
    public final String value;

    public TimedEvent(int id, String code, int version, long timestampMs, String name, String value, long timestampNs) {
        super(id, code);
        this.version = version;
        this.timestamp = timestampMs;
        this.name = name;
        this.value = value;
    }
}
