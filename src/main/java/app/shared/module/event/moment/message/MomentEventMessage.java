package app.shared.module.event.moment.message;

/**
 * A moment changed on a page (liked, followed, commented): the list of the source type
 * {@code modelValue} may replace its copy with {@code momentJson}.
 */
public class MomentEventMessage {
    private String modelValue;
    private String momentJson;

    public String getModelValue() {
        return modelValue;
    }

    public void setModelValue(String modelValue) {
        this.modelValue = modelValue;
    }

    public String getMomentJson() {
        return momentJson;
    }

    public void setMomentJson(String momentJson) {
        this.momentJson = momentJson;
    }

    @Override
    public String toString() {
        return "MomentEventMessage{modelValue=" + modelValue + ", momentJson=" + momentJson + "}";
    }
}
