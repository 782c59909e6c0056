package de.dalnonor.dalnonor;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Static, so the flag is shared by every instance; while it is true, getindex returns -1
     * without reading kchk.
     */
    static boolean nachladenein;
    /**
     * getindex reads kchk only while this is above zero; at 0 or below every lookup returns -1.
     */
    private int osmpa = 0;
    /**
     * Defaults 640 x 480. kchk is indexed [x][y], so its first dimension must be at least bmpw and
     * its second at least bmph, or the ring scans go out of bounds.
     */
    private int bmpw = 640, bmph = 480;
    private short[][] kchk;
    /**
     * When true, the search stops after the square rings (distance up to 19) and skips the
     * horizontal scan out to distance 39.
     */
    private boolean nordein = false;

    // Looks up the value stored in kchk at the given point; when that cell is empty (< 0),
    // searches growing rings around it, then, unless nordein is set, cells further left and right.
    private int getindex( int xx, int yy ) {
        // -1 means no match: the flag is set, osmpa is not positive, the point is within 20 of an
        // edge, or no cell within reach holds a value of 0 or more.
        int index=-1;
        if (!nachladenein) {
            // The 20-pixel margin keeps every ring in bounds, because the widest ring reaches 19
            // away. With bmpw 640, xx runs from 21 to 619, so cells from 2 to 638 are read. Points
            // in the margin return -1 even if their own cell holds a value.
            if (osmpa > 0 && xx > 20 && xx < bmpw - 20 && yy > 20 && yy < bmph - 20) {
                // The short value widens to int, so any negative entry counts as empty and no
                // value of 0 or more is changed.
                index = kchk[xx][yy];
                if (index < 0) {
                    // In this 3 x 3 block, and in each later block and ring, a later hit
                    // overwrites an earlier one. The last non-negative cell in scan order wins,
                    // not the one closest to (xx, yy).
                    for (int y = yy - 1; y < yy + 2; y++) {
                        for (int x = xx - 1; x < xx + 2; x++) {
                            if (kchk[x][y] > -1) {
                                index = kchk[x][y];
                            }
                        }
                    }
                }
                if (index < 0) {
                    // The 5 x 5 block also covers distance 1 again. It only runs when the 3 x 3
                    // block found nothing, so in practice it picks up distance-2 cells.
                    for (int y = yy - 2; y < yy + 3; y++) {
                        for (int x = xx - 2; x < xx + 3; x++) {
                            if (kchk[x][y] > -1) {
                                index = kchk[x][y];
                            }
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 2; y < yy + 3; y++) {
                        for (int x = xx - 2; x < xx + 3; x++) {
                            if (kchk[x][y] > -1) {
                                index = kchk[x][y];
                            }
                        }
                    }
                }
                // From here on each distance d has two passes. First the rows yy-d and yy+d are
                // scanned across x from xx-d to xx+d. Then the columns xx-d and xx+d are scanned
                // across y from yy-d to yy+d. For d = 2 that is 5 cells per row and 5 per column,
                // and the corners are read twice.
                if (index < 0) {
                    for (int x = xx - 2; x < xx + 3; x++) {
                        if (kchk[x][yy - 2] > -1) {
                            index = kchk[x][yy - 2];
                        }
                        if (kchk[x][yy + 2] > -1) {
                            index = kchk[x][yy + 2];
                        }
                    }
                }
                // The column pass runs only if the row pass at the same distance found nothing, so
                // at equal distance a hit above or below wins over one to the left or right.
                if (index < 0) {
                    for (int y = yy - 2; y < yy + 3; y++) {
                        if (kchk[xx - 2][y] > -1) {
                            index = kchk[xx - 2][y];
                        }
                        if (kchk[xx + 2][y] > -1) {
                            index = kchk[xx + 2][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 3; x < xx + 4; x++) {
                        if (kchk[x][yy - 3] > -1) {
                            index = kchk[x][yy - 3];
                        }
                        if (kchk[x][yy + 3] > -1) {
                            index = kchk[x][yy + 3];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 3; y < yy + 4; y++) {
                        if (kchk[xx - 3][y] > -1) {
                            index = kchk[xx - 3][y];
                        }
                        if (kchk[xx + 3][y] > -1) {
                            index = kchk[xx + 3][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 4; x < xx + 5; x++) {
                        if (kchk[x][yy - 4] > -1) {
                            index = kchk[x][yy - 4];
                        }
                        if (kchk[x][yy + 4] > -1) {
                            index = kchk[x][yy + 4];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 4; y < yy + 5; y++) {
                        if (kchk[xx - 4][y] > -1) {
                            index = kchk[xx - 4][y];
                        }
                        if (kchk[xx + 4][y] > -1) {
                            index = kchk[xx + 4][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 5; x < xx + 6; x++) {
                        if (kchk[x][yy - 5] > -1) {
                            index = kchk[x][yy - 5];
                        }
                        if (kchk[x][yy + 5] > -1) {
                            index = kchk[x][yy + 5];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 5; y < yy + 6; y++) {
                        if (kchk[xx - 5][y] > -1) {
                            index = kchk[xx - 5][y];
                        }
                        if (kchk[xx + 5][y] > -1) {
                            index = kchk[xx + 5][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 6; x < xx + 7; x++) {
                        if (kchk[x][yy - 6] > -1) {
                            index = kchk[x][yy - 6];
                        }
                        if (kchk[x][yy + 6] > -1) {
                            index = kchk[x][yy + 6];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 6; y < yy + 7; y++) {
                        if (kchk[xx - 6][y] > -1) {
                            index = kchk[xx - 6][y];
                        }
                        if (kchk[xx + 6][y] > -1) {
                            index = kchk[xx + 6][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 7; x < xx + 8; x++) {
                        if (kchk[x][yy - 7] > -1) {
                            index = kchk[x][yy - 7];
                        }
                        if (kchk[x][yy + 7] > -1) {
                            index = kchk[x][yy + 7];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 7; y < yy + 8; y++) {
                        if (kchk[xx - 7][y] > -1) {
                            index = kchk[xx - 7][y];
                        }
                        if (kchk[xx + 7][y] > -1) {
                            index = kchk[xx + 7][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 8; x < xx + 9; x++) {
                        if (kchk[x][yy - 8] > -1) {
                            index = kchk[x][yy - 8];
                        }
                        if (kchk[x][yy + 8] > -1) {
                            index = kchk[x][yy + 8];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 8; y < yy + 9; y++) {
                        if (kchk[xx - 8][y] > -1) {
                            index = kchk[xx - 8][y];
                        }
                        if (kchk[xx + 8][y] > -1) {
                            index = kchk[xx + 8][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 9; x < xx + 10; x++) {
                        if (kchk[x][yy - 9] > -1) {
                            index = kchk[x][yy - 9];
                        }
                        if (kchk[x][yy + 9] > -1) {
                            index = kchk[x][yy + 9];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 9; y < yy + 10; y++) {
                        if (kchk[xx - 9][y] > -1) {
                            index = kchk[xx - 9][y];
                        }
                        if (kchk[xx + 9][y] > -1) {
                            index = kchk[xx + 9][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 10; x < xx + 11; x++) {
                        if (kchk[x][yy - 10] > -1) {
                            index = kchk[x][yy - 10];
                        }
                        if (kchk[x][yy + 10] > -1) {
                            index = kchk[x][yy + 10];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 10; y < yy + 11; y++) {
                        if (kchk[xx - 10][y] > -1) {
                            index = kchk[xx - 10][y];
                        }
                        if (kchk[xx + 10][y] > -1) {
                            index = kchk[xx + 10][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 11; x < xx + 12; x++) {
                        if (kchk[x][yy - 11] > -1) {
                            index = kchk[x][yy - 11];
                        }
                        if (kchk[x][yy + 11] > -1) {
                            index = kchk[x][yy + 11];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 11; y < yy + 12; y++) {
                        if (kchk[xx - 11][y] > -1) {
                            index = kchk[xx - 11][y];
                        }
                        if (kchk[xx + 11][y] > -1) {
                            index = kchk[xx + 11][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 12; x < xx + 13; x++) {
                        if (kchk[x][yy - 12] > -1) {
                            index = kchk[x][yy - 12];
                        }
                        if (kchk[x][yy + 12] > -1) {
                            index = kchk[x][yy + 12];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 12; y < yy + 13; y++) {
                        if (kchk[xx - 12][y] > -1) {
                            index = kchk[xx - 12][y];
                        }
                        if (kchk[xx + 12][y] > -1) {
                            index = kchk[xx + 12][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 13; x < xx + 14; x++) {
                        if (kchk[x][yy - 13] > -1) {
                            index = kchk[x][yy - 13];
                        }
                        if (kchk[x][yy + 13] > -1) {
                            index = kchk[x][yy + 13];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 13; y < yy + 14; y++) {
                        if (kchk[xx - 13][y] > -1) {
                            index = kchk[xx - 13][y];
                        }
                        if (kchk[xx + 13][y] > -1) {
                            index = kchk[xx + 13][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 14; x < xx + 15; x++) {
                        if (kchk[x][yy - 14] > -1) {
                            index = kchk[x][yy - 14];
                        }
                        if (kchk[x][yy + 14] > -1) {
                            index = kchk[x][yy + 14];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 14; y < yy + 15; y++) {
                        if (kchk[xx - 14][y] > -1) {
                            index = kchk[xx - 14][y];
                        }
                        if (kchk[xx + 14][y] > -1) {
                            index = kchk[xx + 14][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 15; x < xx + 16; x++) {
                        if (kchk[x][yy - 15] > -1) {
                            index = kchk[x][yy - 15];
                        }
                        if (kchk[x][yy + 15] > -1) {
                            index = kchk[x][yy + 15];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 15; y < yy + 16; y++) {
                        if (kchk[xx - 15][y] > -1) {
                            index = kchk[xx - 15][y];
                        }
                        if (kchk[xx + 15][y] > -1) {
                            index = kchk[xx + 15][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 16; x < xx + 17; x++) {
                        if (kchk[x][yy - 16] > -1) {
                            index = kchk[x][yy - 16];
                        }
                        if (kchk[x][yy + 16] > -1) {
                            index = kchk[x][yy + 16];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 16; y < yy + 17; y++) {
                        if (kchk[xx - 16][y] > -1) {
                            index = kchk[xx - 16][y];
                        }
                        if (kchk[xx + 16][y] > -1) {
                            index = kchk[xx + 16][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 17; x < xx + 18; x++) {
                        if (kchk[x][yy - 17] > -1) {
                            index = kchk[x][yy - 17];
                        }
                        if (kchk[x][yy + 17] > -1) {
                            index = kchk[x][yy + 17];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 17; y < yy + 18; y++) {
                        if (kchk[xx - 17][y] > -1) {
                            index = kchk[xx - 17][y];
                        }
                        if (kchk[xx + 17][y] > -1) {
                            index = kchk[xx + 17][y];
                        }
                    }
                }
                if (index < 0) {
                    for (int x = xx - 18; x < xx + 19; x++) {
                        if (kchk[x][yy - 18] > -1) {
                            index = kchk[x][yy - 18];
                        }
                        if (kchk[x][yy + 18] > -1) {
                            index = kchk[x][yy + 18];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 18; y < yy + 19; y++) {
                        if (kchk[xx - 18][y] > -1) {
                            index = kchk[xx - 18][y];
                        }
                        if (kchk[xx + 18][y] > -1) {
                            index = kchk[xx + 18][y];
                        }
                    }
                }
                // Distance 19 is the outermost ring. Going further would need a margin wider than
                // the 20 checked at the top.
                if (index < 0) {
                    for (int x = xx - 19; x < xx + 20; x++) {
                        if (kchk[x][yy - 19] > -1) {
                            index = kchk[x][yy - 19];
                        }
                        if (kchk[x][yy + 19] > -1) {
                            index = kchk[x][yy + 19];
                        }
                    }
                }
                if (index < 0) {
                    for (int y = yy - 19; y < yy + 20; y++) {
                        if (kchk[xx - 19][y] > -1) {
                            index = kchk[xx - 19][y];
                        }
                        if (kchk[xx + 19][y] > -1) {
                            index = kchk[xx + 19][y];
                        }
                    }
                }
                // The lateral scan looks only along row yy, not in a square ring.
                if (index < 0) {
                    if (!nordein) {
                        // This needs its own wider margin because the scan reaches 39 to either
                        // side. With bmpw 640, xx must be from 41 to 599, giving columns 2 to 638.
                        // Points between 21 and 40 from an edge skip this scan and return -1.
                        if (xx > 40 && xx < bmpw - 40) {
                            // Left is checked before right at each distance, from 20 to 29, and
                            // the first hit ends this chain. At equal distance the left cell wins.
                            if (kchk[xx - 20][yy] > -1) {
                                index = kchk[xx - 20][yy];
                            } else if (kchk[xx + 20][yy] > -1) {
                                index = kchk[xx + 20][yy];
                            } else if (kchk[xx - 21][yy] > -1) {
                                index = kchk[xx - 21][yy];
                            } else if (kchk[xx + 21][yy] > -1) {
                                index = kchk[xx + 21][yy];
                            } else if (kchk[xx - 22][yy] > -1) {
                                index = kchk[xx - 22][yy];
                            } else if (kchk[xx + 22][yy] > -1) {
                                index = kchk[xx + 22][yy];
                            } else if (kchk[xx - 23][yy] > -1) {
                                index = kchk[xx - 23][yy];
                            } else if (kchk[xx + 23][yy] > -1) {
                                index = kchk[xx + 23][yy];
                            } else if (kchk[xx - 24][yy] > -1) {
                                index = kchk[xx - 24][yy];
                            } else if (kchk[xx + 24][yy] > -1) {
                                index = kchk[xx + 24][yy];
                            } else if (kchk[xx - 25][yy] > -1) {
                                index = kchk[xx - 25][yy];
                            } else if (kchk[xx + 25][yy] > -1) {
                                index = kchk[xx + 25][yy];
                            } else if (kchk[xx - 26][yy] > -1) {
                                index = kchk[xx - 26][yy];
                            } else if (kchk[xx + 26][yy] > -1) {
                                index = kchk[xx + 26][yy];
                            } else if (kchk[xx - 27][yy] > -1) {
                                index = kchk[xx - 27][yy];
                            } else if (kchk[xx + 27][yy] > -1) {
                                index = kchk[xx + 27][yy];
                            } else if (kchk[xx - 28][yy] > -1) {
                                index = kchk[xx - 28][yy];
                            } else if (kchk[xx + 28][yy] > -1) {
                                index = kchk[xx + 28][yy];
                            } else if (kchk[xx - 29][yy] > -1) {
                                index = kchk[xx - 29][yy];
                            } else if (kchk[xx + 29][yy] > -1) {
                                index = kchk[xx + 29][yy];
                            }
                            // second chain runs regardless of the first one's result
                            if (kchk[xx - 30][yy] > -1) {
                                index = kchk[xx - 30][yy];
                            } else if (kchk[xx + 30][yy] > -1) {
                                index = kchk[xx + 30][yy];
                            } else if (kchk[xx - 31][yy] > -1) {
                                index = kchk[xx - 31][yy];
                            } else if (kchk[xx + 31][yy] > -1) {
                                index = kchk[xx + 31][yy];
                            } else if (kchk[xx - 32][yy] > -1) {
                                index = kchk[xx - 32][yy];
                            } else if (kchk[xx + 32][yy] > -1) {
                                index = kchk[xx + 32][yy];
                            } else if (kchk[xx - 33][yy] > -1) {
                                index = kchk[xx - 33][yy];
                            } else if (kchk[xx + 33][yy] > -1) {
                                index = kchk[xx + 33][yy];
                            } else if (kchk[xx - 34][yy] > -1) {
                                index = kchk[xx - 34][yy];
                            } else if (kchk[xx + 34][yy] > -1) {
                                index = kchk[xx + 34][yy];
                            } else if (kchk[xx - 35][yy] > -1) {
                                index = kchk[xx - 35][yy];
                            } else if (kchk[xx + 35][yy] > -1) {
                                index = kchk[xx + 35][yy];
                            } else if (kchk[xx - 36][yy] > -1) {
                                index = kchk[xx - 36][yy];
                            } else if (kchk[xx + 36][yy] > -1) {
                                index = kchk[xx + 36][yy];
                            } else if (kchk[xx - 37][yy] > -1) {
                                index = kchk[xx - 37][yy];
                            } else if (kchk[xx + 37][yy] > -1) {
                                index = kchk[xx + 37][yy];
                            } else if (kchk[xx - 38][yy] > -1) {
                                index = kchk[xx - 38][yy];
                            } else if (kchk[xx + 38][yy] > -1) {
                                index = kchk[xx + 38][yy];
                            } else if (kchk[xx - 39][yy] > -1) {
                                index = kchk[xx - 39][yy];
                            } else if (kchk[xx + 39][yy] > -1) {
                                index = kchk[xx + 39][yy];
                            }

                        }
                    }
                }
            }
        }
        // The result is the stored short widened to int, or -1.
        return index;
    }


}
