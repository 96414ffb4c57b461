import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import com.melvotia.shared.converter.PropertiesToObjectConverter;

/** Loads the .properties file named by the first argument and prints it as nested maps and lists. */
public class ConvertProperties {

    public static void main(String[] args) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new FileReader(args[0])) {
            properties.load(reader);
        }
        System.out.println(new PropertiesToObjectConverter().convertPropertiesToObject(properties));
    }
}
