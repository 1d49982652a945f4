/*
 * Reads the file named by the first argument whole and prints its decoded text.
 */
import java.nio.file.Files;
import java.nio.file.Paths;
import net.fenmetro.tdpaur.free.ShuffledTextDecoder;

// Prints the text decoded from the file named on the command line.
public class DecodeFile {
    public static void main(String[] args) throws Exception {
        // No argument throws ArrayIndexOutOfBoundsException.
        System.out.println(new ShuffledTextDecoder().decode(Files.readAllBytes(Paths.get(args[0]))));
    }
}
