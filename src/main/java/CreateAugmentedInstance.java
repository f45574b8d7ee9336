import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Reads a DIMACS cnf and prepends to each clause a new negated variable, numbered after the
 * original variables. If the weight file can be read, it is rewritten with each weight paired to
 * its clause's new variable.
 */
public class CreateAugmentedInstance {
    private static BufferedWriter bw;
    private static BufferedWriter bw2;
    private static BufferedReader br;
    
    private static boolean weighted = false;
    private static String wbase_dir = "weight_info/";
    private static String abase_dir = "augmented/";
	
    private static double weights[];
    
    
	public static void main(String[] args) {
        try {

            if (args.length < 3) {
                println("java CreateAugmentedInstance <instance-name> <output-name> <weight-name>");
                System.exit(0);
            }

            // split the instance name around "splitted_"
            String instance_name = args[0];
            // "splitted_" is nine characters, so i lands on its trailing underscore. For
            // "a/splitted_x.cnf", i is 10, base_name is "a/splitted_" and inst is "x.cnf".
            // Without "splitted_", i stays -1, base_name is "" and inst is the whole name.
            int i = instance_name.lastIndexOf("splitted_");
            if (i != -1) i = i + 8;
            String inst = instance_name.substring(i+1, instance_name.length());
            String base_name = instance_name.substring(0, i+1);
            
            // get output names
            String out_filename = args[1];
        	
	    	bw = new BufferedWriter(new FileWriter(out_filename));

			br = new BufferedReader(new FileReader(instance_name));

            String line = null;
            
            int new_var = -1;
            int weight_index = 0;
            
            char c = 'z';
            String out_line;

			// this loop through the instance file reads and parses the instance file
			// and writes each clause to a file.  each clause gets a new negated
			// variable prepended, numbered after the original variables.
	    	while ((line = br.readLine()) != null) {
	    		// A blank line holds no clause and is skipped. On any other line the first
	    		// character decides whether it is a comment, preamble, end marker or clause.
	    		if (line.trim().length() == 0) continue;
	    		c = line.charAt(0);
	    		if (c == 'c') {
	    			writeToOutput(line + '\n');
	    			continue;
	    		} else if (c == 'p') {
	    			// parse the preamble and load the weights from the weight file
	    			StringTokenizer st = new StringTokenizer(line, "pwcnf ");
		    		try {
	    				int num_vars = Integer.parseInt(st.nextToken());
	    				int num_clauses = Integer.parseInt(st.nextToken());
	    				// The first new variable follows the originals. With 3 variables and 2
	    				// clauses, the new variables are 4 and 5 and the header becomes "p cnf 5
	    				// 2".
	    				new_var = num_vars + 1;
	    				num_vars = num_vars + num_clauses;
		    			
		    			BufferedReader wbr = null;
		    			try {
		    			    String wfile = args[2];
		    			    wbr = new BufferedReader(new FileReader(wfile));
		    			    weights = new double[num_clauses];
		    			    String wl = null;
		    			    
		    				// The weight file's first line is a header, copied unchanged into the
		    				// rewritten file.
		    				String first_line = wbr.readLine();
		    				int num_read = 0;
		    				while ((wl = wbr.readLine()) != null) {
		    					// extra weights are only counted, for the check below
		    					if (num_read < num_clauses) weights[num_read] = Double.parseDouble(wl);
		    					num_read++;
		    				}
		    				
		    				if (num_read != num_clauses) {
		    				    println("c # of weights [" + num_read + 
		    				        "] in weight file does not match the number of clauses [" +
		    				        num_clauses + "]");
		    				    System.exit(0);
		    				}
		    				
		    			    // weight files
		    				// This writer truncates the same path that was just read, so every
		    				// weight must already be in memory and their count checked.
		    				bw2 = new BufferedWriter(new FileWriter(wfile));
		    				bw2.write(first_line + "\n");
		    				
		    				weighted = true;
		    				wbr.close();
		    				
		    			} catch (FileNotFoundException e) {
		    				// don't fill weights array 
		    			}
	    				
		    			writeToOutput("p cnf " + num_vars + " " + num_clauses + '\n');
		    			
		    		} catch (NoSuchElementException e) {
		    			println("c preamble (p cnf ...) line corrupted: " + line);
		    			System.exit(0);
	    			}
	    			
	    		} else if (c == '%') {
	    			// marks end of cnf file.
	    			break;
	    		} else {
	        			int a = 0;
	    				while (line.charAt(a++) == ' ');
	    				a--;
	        			out_line = line.substring(a, line.length());

                    if (weighted) {
                        double w = weights[weight_index++];
                        String wr;
                        // Whole weights print without a decimal part: 3.0 becomes "3", while 2.5
                        // stays "2.5".
                        if (w == (int)w) {
                            wr = (int)w + "";
                        } else {
                            wr = w + "";
                        }
					    bw2.write(wr + " -" + new_var + "\n");
					}					
	        		// The post-increment gives every clause its own variable. Clause "1 -2 0" with
	        		// new variable 4 becomes "-4 1 -2 0".
	        		out_line = "-" + new_var++ + " " + 
	        		    out_line;
	    	    	writeToOutput(out_line + '\n');
	    		}
	    	}  // while loop for reading and writing

	    	br.close();	    	
	    	bw.close();
	    	if (bw2 != null) bw2.close();
        } catch (IOException e) {
            e.printStackTrace();
            System.exit(0);
        }
    }

    private static void debugPrint(String s) {
        System.out.println(s);
    }
    
    private static void println(String s) {
        System.out.println(s);
    }
    
    private static void writeToOutput(String s) {
        try {
    	    bw.write(s);
        } catch (IOException e) {
            e.printStackTrace();
            System.exit(0);
        }
    }

}
