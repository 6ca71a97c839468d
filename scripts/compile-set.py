#!/usr/bin/env python3
"""Works out the compile set and writes it into pom.xml's <excludes> list.

Run from the checkout after `mvn -B generate-sources` (which unpacks the AARs and makes R):
    python3 scripts/compile-set.py [--check]
It compiles src/main/java, stubs/ and the generated R with javac against the build's class path,
keeps out every file with an error, and repeats until the rest compiles. Files that are not in
src/main/java of the first commit (stubs, added classes) must compile: their errors are printed.
With --check it only prints what would change. BUILD_DIR names another build folder (see pom.xml's build.dir).
"""
import glob, os, re, subprocess, sys, tempfile

def main():
    top = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True, check=True).stdout.strip()
    os.chdir(top)
    first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
    firstfiles = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', first], capture_output=True, text=True).stdout.split())
    cpfile = tempfile.mktemp()
    subprocess.run(['mvn', '-B', '-q', '-Dbuild.dir=' + os.environ.get('BUILD_DIR', 'target'), 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile], check=True, stdout=subprocess.DEVNULL)
    build = os.environ.get('BUILD_DIR', 'target')
    cp = open(cpfile).read().strip() + ':' + build + '/classes'
    src = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
    fixed = sorted(glob.glob(build + '/generated-sources/**/*.java', recursive=True))
    stubs = sorted(glob.glob('stubs/**/*.java', recursive=True))
    cand = src + stubs
    out = tempfile.mkdtemp()
    own_errors = {}
    while True:
        listfile = os.path.join(out, 'files.txt')
        open(listfile, 'w').write('\n'.join(cand + fixed))
        r = subprocess.run(['javac', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '--release', '8', '-Xmaxerrs', '100000',
                            '-cp', cp, '-d', os.path.join(out, 'classes'), '@' + listfile], capture_output=True, text=True)
        bad = set()
        for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)$', r.stderr, re.M):
            f = os.path.normpath(m.group(1))
            bad.add(f)
            if f not in firstfiles:
                own_errors.setdefault(f, []).append(m.group(2) + ': ' + m.group(3))
        if not bad & set(cand):
            if r.returncode != 0:
                print(r.stderr[-4000:])
            break
        cand = [f for f in cand if f not in bad]
    for f, errs in sorted(own_errors.items()):
        print('NOT FIRST-COMMIT FILE WITH ERRORS:', f)
        for e in errs[:5]:
            print('   ', e)
    keep = set(cand)
    excluded = [f for f in src if f not in keep and f in firstfiles]
    # '$$' would not reach the compiler plugin whole: match it with '*'
    lines = ''.join('            <exclude>%s</exclude>\n' % f[len('src/main/java/'):].replace('$$', '*') for f in excluded)
    pom = open('pom.xml').read()
    new = re.sub(r'(<!-- EXCLUDES -->\n).*?(          </excludes>)', lambda m: m.group(1) + lines + m.group(2), pom, flags=re.S)
    print('first-commit files compiled: %d of %d' % (len([f for f in src if f in keep and f in firstfiles]), len([f for f in firstfiles if f.endswith('.java')])))
    if '--check' not in sys.argv:
        open('pom.xml', 'w').write(new)

main()
