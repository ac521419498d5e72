package lanrenix.automation.client.gui.widget;

/** A text field for a whole number in [min, max]; only digits can be typed. */
public class NumberField extends TextInput {
    private final long min, max;

    public NumberField(long min, long max, long value) {
        this.min = min;
        this.max = max;
        // Caps the typed length at max's digit count, for example 4 for 9999. The value is still
        // clamped on read.
        this.maxLength = Long.toString(max).length();
        setValue(Long.toString(value));
    }

    @Override
    protected boolean accepts(char chr) {
        // No minus sign is accepted, so negative numbers cannot be typed.
        return chr >= '0' && chr <= '9';
    }

    /** The typed number clamped into [min, max]; min while the field is empty. */
    public long numberValue() {
        String text = getValue();
        if (text.isEmpty()) return min;
        try {
            return Math.clamp(Long.parseLong(text), min, max);
        } catch (NumberFormatException e) {
            // Only digits can be typed, so the one way to get here is a number too big for a long.
            return max;
        }
    }
}
