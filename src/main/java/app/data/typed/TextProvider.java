/*
 * Contract for any object that can supply its text on demand.
 */
package app.data.typed;

public interface TextProvider {

    String getText();
}
