package netdiag;

/**
 * Receives the lines a diagnosis writes while it runs, on the diagnosis' own thread.
 */
public interface Output {
    void write(String line);
}
